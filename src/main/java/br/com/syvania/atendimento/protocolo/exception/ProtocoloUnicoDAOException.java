/*
 * Checked subtype of ProtocoloUnicoException whose constructors only forward arguments, so the
 * message merging and stack-trace text come from the parent.
 */
package br.com.syvania.atendimento.protocolo.exception;

public class ProtocoloUnicoDAOException extends ProtocoloUnicoException {

	private static final long serialVersionUID = 1666485193401123687L;

	public ProtocoloUnicoDAOException() {
		super();
	}

	public ProtocoloUnicoDAOException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProtocoloUnicoDAOException(String message) {
		super(message);
	}

	public ProtocoloUnicoDAOException(Throwable cause) {
		super(cause);
	}
	
}
