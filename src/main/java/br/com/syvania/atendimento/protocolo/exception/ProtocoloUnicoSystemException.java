/*
 * Checked subtype of ProtocoloUnicoException whose constructors only forward to the parent, so
 * callers can catch it apart from the business variant while sharing its formatting.
 */
package br.com.syvania.atendimento.protocolo.exception;

public class ProtocoloUnicoSystemException extends ProtocoloUnicoException {

	private static final long serialVersionUID = -4614595619939665191L;

	public ProtocoloUnicoSystemException() {
		super();
	}

	public ProtocoloUnicoSystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProtocoloUnicoSystemException(String message) {
		super(message);
	}

	public ProtocoloUnicoSystemException(Throwable cause) {
		super(cause);
	}
	
}
