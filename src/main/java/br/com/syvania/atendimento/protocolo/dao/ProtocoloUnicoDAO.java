/*
 * Reads the next protocol number from its database sequence and inserts the protocol row under a
 * number the caller has already set on the bean. The caller owns the connection, so both calls run
 * in the caller's transaction.
 */
package br.com.syvania.atendimento.protocolo.dao;

import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoDAOException;
import br.com.syvania.atendimento.protocolo.model.SnProtocoloUnico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Protocol rows of the NETSMS database. Neither commits nor closes the connection it is given.
 */
public class ProtocoloUnicoDAO {

	private static final String SQL_SEQUENCE = "SELECT SQ_PROTOCOLO_UNICO.NEXTVAL FROM DUAL";
	
	private static final String SQL_INSERT = "INSERT INTO SN_PROTOCOLO_UNICO (ID_PROTOCOLO, DH_GERACAO) VALUES (?, ?)";

	/**
	 * Next value of the protocol number sequence.
	 */
	public Long getSequence(Connection conn) throws ProtocoloUnicoDAOException {
		try (PreparedStatement ps = conn.prepareStatement(SQL_SEQUENCE); ResultSet rs = ps.executeQuery()) {
			// The sequence select on DUAL returns one row, whose first column holds the new value.
			rs.next();
			return Long.valueOf(rs.getLong(1));
		} catch (SQLException e) {
			throw new ProtocoloUnicoDAOException(e);
		}
	}

	/**
	 * getIdProtocolo and getDhGeracao must both be set before this call; a null generation time
	 * throws NullPointerException before the insert runs.
	 */
	public void insertProtocoloUnico(Connection conn, SnProtocoloUnico protocolo) throws ProtocoloUnicoDAOException {
		try (PreparedStatement ps = conn.prepareStatement(SQL_INSERT)) {
			ps.setString(1, protocolo.getIdProtocolo());
			// A Timestamp keeps the time of day, which a java.sql.Date would drop.
			ps.setTimestamp(2, new Timestamp(protocolo.getDhGeracao().getTime()));
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new ProtocoloUnicoDAOException(e);
		}
	}

}
