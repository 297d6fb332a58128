package br.com.syvania.atendimento.protocolo.dao;

import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoDAOException;
import br.com.syvania.atendimento.protocolo.model.SnAtendimento;
import br.com.syvania.atendimento.protocolo.model.SnChamada;
import br.com.syvania.atendimento.protocolo.model.SnProtocoloUnico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Call and attendance rows, and the links of the other NETSMS modules' occurrences and requests
 * to a call. Neither commits nor closes the connection it is given.
 */
public class ChamadaDAO {

	private static final String SQL_SEQUENCE = "SELECT SQ_CHAMADA.NEXTVAL FROM DUAL";
	
	private static final String SQL_INSERT_CHAMADA = "INSERT INTO SN_CHAMADA (ID_CHAMADA, ID_PROTOCOLO, DH_CHAMADA) VALUES (?, ?, ?)";
	
	private static final String SQL_INSERT_ATENDIMENTO = "INSERT INTO SN_ATENDIMENTO (ID_CHAMADA, CID_CONTRATO, NUM_CONTRATO, NUM_PROPOSTA, ID_MOTIVO_CHAMADA, DH_LOG_CHAMADA) VALUES (?, ?, ?, ?, ?, ?)";
	
	private static final String SQL_SOLICITACAO_OS = "SELECT ID_SOLICITACAO_ASS FROM SN_ORDEM_SERVICO WHERE ID_OS = ?";
	
	private static final String SQL_SOLICITACAO_OC = "SELECT ID_SOLICITACAO_ASS FROM SN_ORDEM_ATIVACAO WHERE ID_OC = ?";
	
	private static final String SQL_ASSOCIAR_OCORRENCIA = "UPDATE SN_OCORRENCIA SET ID_CHAMADA = ? WHERE ID_OCORRENCIA = ?";
	
	private static final String SQL_ASSOCIAR_SOLICITACAO = "UPDATE SN_SOLICITACAO_ASS SET ID_CHAMADA = ? WHERE ID_SOLICITACAO_ASS = ?";

	/**
	 * Takes the call id from its sequence, inserts the call under the protocol and its attendance,
	 * and sets the id on the SnChamada.
	 */
	public void insertChamada(Connection conn, SnProtocoloUnico protocolo) throws ProtocoloUnicoDAOException {
		SnChamada chamada = protocolo.getChamada();
		SnAtendimento atendimento = chamada.getAtendimento();
		try (PreparedStatement seq = conn.prepareStatement(SQL_SEQUENCE); ResultSet rs = seq.executeQuery();
				PreparedStatement psChamada = conn.prepareStatement(SQL_INSERT_CHAMADA);
				PreparedStatement psAtendimento = conn.prepareStatement(SQL_INSERT_ATENDIMENTO)) {
			// NEXTVAL from DUAL gives exactly one row.
			rs.next();
			Long idChamada = Long.valueOf(rs.getLong(1));
			
			// The call row goes in before its attendance row, which carries the same id.
			psChamada.setLong(1, idChamada);
			psChamada.setString(2, protocolo.getIdProtocolo());
			// dhChamada and dhLogChamada must be set. A null one throws a NullPointerException,
			// which is not wrapped in the DAO exception.
			psChamada.setTimestamp(3, new Timestamp(chamada.getDhChamada().getTime()));
			psChamada.executeUpdate();
			
			psAtendimento.setLong(1, idChamada);
			psAtendimento.setString(2, atendimento.getCidContrato());
			// setObject with NUMERIC stores a null Long as SQL NULL, so a contract, proposal or
			// reason may be absent.
			psAtendimento.setObject(3, atendimento.getNumContrato(), Types.NUMERIC);
			psAtendimento.setObject(4, atendimento.getNumProposta(), Types.NUMERIC);
			psAtendimento.setObject(5, atendimento.getIdMotivoChamada(), Types.NUMERIC);
			psAtendimento.setTimestamp(6, new Timestamp(atendimento.getDhLogChamada().getTime()));
			psAtendimento.executeUpdate();
			
			// The id is set only after both inserts succeed. On failure the SnChamada keeps its
			// previous id.
			chamada.setIdChamada(idChamada);
		} catch (SQLException e) {
			throw new ProtocoloUnicoDAOException(e);
		}
	}

	/**
	 * Request id of the field order (OS), or null where there is none.
	 */
	public Long loadIdSolicitacaoAssFromOS(Connection conn, String idOS) throws ProtocoloUnicoDAOException {
		return loadIdSolicitacao(conn, SQL_SOLICITACAO_OS, idOS);
	}

	/**
	 * Request id of the activation order (OC), or null where there is none.
	 */
	public Long loadIdSolicitacaoAssFromOC(Connection conn, long idOC) throws ProtocoloUnicoDAOException {
		return loadIdSolicitacao(conn, SQL_SOLICITACAO_OC, Long.valueOf(idOC));
	}

	private Long loadIdSolicitacao(Connection conn, String sql, Object idOrdem) throws ProtocoloUnicoDAOException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			// setObject lets one helper take both the String OS id and the Long OC id.
			ps.setObject(1, idOrdem);
			try (ResultSet rs = ps.executeQuery()) {
				// A missing order gives null, the same as an order without a request.
				if (!rs.next()) {
					return null;
				}
				long idSolicitacao = rs.getLong(1);
				// getLong returns 0 for SQL NULL, so wasNull is what tells a missing request from
				// request 0.
				return rs.wasNull() ? null : Long.valueOf(idSolicitacao);
			}
		} catch (SQLException e) {
			throw new ProtocoloUnicoDAOException(e);
		}
	}

	/**
	 * Sets the call id on the occurrence and on the request, each only when its id is neither null
	 * nor 0. Returns whether every such update changed a row.
	 */
	public Boolean associar(Connection conn, Long idChamada, Long idOcorrencia, Long idSolicitacao) throws ProtocoloUnicoDAOException {
		boolean ok = true;
		try {
			// An id of 0 counts as absent, the same as null.
			if (idOcorrencia != null && idOcorrencia.longValue() != 0) {
				ok = atualizar(conn, SQL_ASSOCIAR_OCORRENCIA, idChamada, idOcorrencia);
			}
			if (idSolicitacao != null && idSolicitacao.longValue() != 0) {
				// The call comes before && ok, so this update still runs after a failed occurrence
				// update. Written as ok && atualizar, it would be skipped.
				ok = atualizar(conn, SQL_ASSOCIAR_SOLICITACAO, idChamada, idSolicitacao) && ok;
			}
		} catch (SQLException e) {
			throw new ProtocoloUnicoDAOException(e);
		}
		// With neither id given, nothing is updated and true is returned.
		return Boolean.valueOf(ok);
	}

	private boolean atualizar(Connection conn, String sql, Long idChamada, Long id) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			// idChamada is unboxed here, so a null one throws a NullPointerException.
			ps.setLong(1, idChamada);
			ps.setLong(2, id);
			// False when no row has that id.
			return ps.executeUpdate() > 0;
		}
	}

}
