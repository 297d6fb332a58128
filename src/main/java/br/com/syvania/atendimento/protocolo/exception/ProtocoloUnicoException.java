/*
 * Base checked exception whose getMessage joins its own text with the cause's text and whose
 * toString appends every stack frame. The detail field caches the latest toString result.
 */
package br.com.syvania.atendimento.protocolo.exception;

public class ProtocoloUnicoException extends Exception {

	private static final long serialVersionUID = -6240294002004299028L;
	private String detail;

	public ProtocoloUnicoException() {
		super();
	}

	public ProtocoloUnicoException(String message, Throwable cause) {
		super(message, cause);
		// toString runs inside the constructor after Throwable has filled the stack trace, so
		// detail already holds the message and frames.
		detail = this.toString();
	}

	public ProtocoloUnicoException(String message) {
		super(message);
		detail = this.toString();
	}

	public ProtocoloUnicoException(Throwable cause) {
		// Passing null instead of using Throwable(cause) keeps the message null, so getMessage
		// returns only the cause's text.
		super(null, cause);
		detail = this.toString();
	}
	
	public void setDetail() {
		detail = this.toString();
	}
	
	public String getDetail(){
		return this.toString();
	}

	@Override
	public String getMessage() {
		// The parts are joined with no separator: message "Falha" with cause message "timeout"
		// gives "Falhatimeout", and a null cause message appends "null".
		StringBuffer retMessage = new StringBuffer(super.getMessage() != null ? super.getMessage() : "");
		try {
			if (super.getCause() != null)
				retMessage.append(super.getCause().getMessage());
		} catch (Exception e) {
			// If the cause's getMessage throws, ".." stands in for its text.
			retMessage.append("..");
		}
		return retMessage.toString();
	}

	public String getDetailMessage() {
		return this.toString();
	}

    // Message followed by every stack trace element
    @Override
    public String toString() {
       StackTraceElement [] st ;	
   	   st = super.getStackTrace();	
   	   StringBuffer ret = new StringBuffer() ;
   	   // Unlike Throwable.toString, the class name is left out and the frames follow back to back
   	   // with no line breaks.
   	   ret.append(getMessage());
   	   
   	   for(int i=0;i<st.length;i++){
   		   ret.append(st[i].toString());
	   }
   	   detail=ret.toString();
   	   return ret.toString();
	}	
}
