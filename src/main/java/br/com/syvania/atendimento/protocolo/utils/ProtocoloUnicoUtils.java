package br.com.syvania.atendimento.protocolo.utils;

import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoSystemException;
import br.com.syvania.sb.config.netsms.operadora.NETSMSOperadora;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Settings of the module (ProtocoloUnico.properties, loaded once): the error texts and the JDBC
 * settings of each operator's NETSMS database.
 */
public class ProtocoloUnicoUtils {

	private static ProtocoloUnicoUtils instance;
	
	private Properties propriedades = new Properties();

	protected ProtocoloUnicoUtils() {
		// The leading slash finds the file at the classpath root. If the file is missing, a
		// NullPointerException is thrown here instead of the IllegalStateException.
		try (InputStream in = ProtocoloUnicoUtils.class.getResourceAsStream("/ProtocoloUnico.properties")) {
			// Read as UTF-8, so accented error texts need no escapes. Properties.load(InputStream)
			// would read them as ISO-8859-1.
			propriedades.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("ProtocoloUnico.properties", e);
		}
	}

	/**
	 * Synchronized so the file is loaded only once, even when first calls come at the same time.
	 */
	public static synchronized ProtocoloUnicoUtils getInstance() {
		if (instance == null) {
			instance = new ProtocoloUnicoUtils();
		}
		return instance;
	}

	/**
	 * Text of the given key of the settings, or null where there is none.
	 */
	public String getMessage(String chave) {
		return propriedades.getProperty(chave);
	}

	/**
	 * Opens a new connection to the NETSMS database of the operator from its jdbc.url,
	 * jdbc.user and jdbc.password settings; the caller closes it.
	 */
	public Connection getConnection(String codOperadora) throws ProtocoloUnicoSystemException {
		// An operator without jdbc.url is refused. A missing user or password is passed to the
		// driver as null.
		String url = propriedades.getProperty("jdbc.url." + codOperadora);
		if (url == null) {
			// The text is the invalid-operator message, a colon and the code, e.g. "...:999".
			throw new ProtocoloUnicoSystemException(getMessage("erro.codoperadora.protocolo.invalido") + ":" + codOperadora);
		}
		try {
			return DriverManager.getConnection(url, propriedades.getProperty("jdbc.user." + codOperadora), propriedades.getProperty("jdbc.password." + codOperadora));
		} catch (SQLException e) {
			throw new ProtocoloUnicoSystemException(e);
		}
	}

	/**
	 * Configuration of the operator in the operator-configuration library.
	 */
	public NETSMSOperadora getNETSMSOperadora(String codOperadora) throws ProtocoloUnicoSystemException {
		NETSMSOperadora operadora = NETSMSOperadora.getOperadora(codOperadora);
		if (operadora == null) {
			throw new ProtocoloUnicoSystemException(getMessage("erro.codoperadora.protocolo.invalido") + ":" + codOperadora);
		}
		return operadora;
	}

}
