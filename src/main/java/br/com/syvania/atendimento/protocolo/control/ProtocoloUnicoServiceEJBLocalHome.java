/*
 * Local home that creates ProtocoloUnicoServiceEJBLocal without RemoteException.
 */
package br.com.syvania.atendimento.protocolo.control;

import javax.ejb.EJBLocalHome;

public interface ProtocoloUnicoServiceEJBLocalHome extends EJBLocalHome {
	
	public ProtocoloUnicoServiceEJBLocal create() throws javax.ejb.CreateException;
	
	
	/**
	 * These names differ from the remote home's names, so looking up the wrong one yields the
	 * other home type.
	 */
	static final public String COMP_NAME = "java:comp/env/ejb/ProtocoloUnicoServiceEJBLocal";
	
	static final public String JNDI_NAME = "syvania/atendimento/protocolo/control/ejb/local/ProtocoloUnicoServiceEJB";	
	
}
