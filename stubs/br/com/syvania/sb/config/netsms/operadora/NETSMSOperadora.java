package br.com.syvania.sb.config.netsms.operadora;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * STAND-IN for the operator configuration of the maker's operator-configuration library, which no
 * registry serves. It reads each operator from NETSMSOperadora.properties beside it
 * (<codOperadora>.cidadeContrato) and has only the members that this module calls.
 */
public class NETSMSOperadora {

	private static final Properties operadoras = new Properties();

	static {
		try (InputStream in = NETSMSOperadora.class.getResourceAsStream("NETSMSOperadora.properties")) {
			operadoras.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final String cidadeContrato;

	private NETSMSOperadora(String cidadeContrato) {
		this.cidadeContrato = cidadeContrato;
	}

	/**
	 * The operator of the given code, or null where none is configured.
	 */
	public static NETSMSOperadora getOperadora(String codOperadora) {
		String cidadeContrato = operadoras.getProperty(codOperadora + ".cidadeContrato");
		return cidadeContrato == null ? null : new NETSMSOperadora(cidadeContrato);
	}

	/**
	 * Code of the city of the operator's contracts.
	 */
	public String getCidadeContrato() {
		return cidadeContrato;
	}

}
