package br.com.syvania.atendimento.protocolo;

import br.com.syvania.atendimento.protocolo.utils.ProtocoloUnicoUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Test helper: runs SQL on operator 003's NETSMS database, for the rows of the other NETSMS
 * modules that the tests need and for reading what the module stored.
 */
public class BancoNetsms {

	public static void executar(String sql, Object... valores) throws Exception {
		// Each call opens and closes its own connection, so with the JDBC default of auto-commit
		// every statement commits by itself.
		try (Connection conn = ProtocoloUnicoUtils.getInstance().getConnection("003"); PreparedStatement ps = preparar(conn, sql, valores)) {
			ps.executeUpdate();
		}
	}

	/**
	 * First column of the first row, or null where there is no row.
	 */
	public static Object consultar(String sql, Object... valores) throws Exception {
		try (Connection conn = ProtocoloUnicoUtils.getInstance().getConnection("003"); PreparedStatement ps = preparar(conn, sql, valores); ResultSet rs = ps.executeQuery()) {
			// Any rows after the first are ignored.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private static PreparedStatement preparar(Connection conn, String sql, Object... valores) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			// JDBC parameters count from 1, hence i + 1.
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}

}
