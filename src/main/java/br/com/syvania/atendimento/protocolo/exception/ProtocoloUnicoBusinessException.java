/*
 * Checked subtype of ProtocoloUnicoException that adds no behaviour of its own. Each constructor
 * forwards its arguments, so getMessage and toString come from the parent.
 */
package br.com.syvania.atendimento.protocolo.exception;

public class ProtocoloUnicoBusinessException extends ProtocoloUnicoException {

	private static final long serialVersionUID = -5900339869174638020L;

	/**
	 * Unlike the other constructors, this one leaves the parent's detail field null.
	 */
	public ProtocoloUnicoBusinessException() {
		super();
	}

	public ProtocoloUnicoBusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProtocoloUnicoBusinessException(String message) {
		super(message);
	}

	public ProtocoloUnicoBusinessException(Throwable cause) {
		super(cause);
	}	
	
}
