/*
 * Remote home whose create() hands out ProtocoloUnicoServiceEJB instances.
 */
package br.com.syvania.atendimento.protocolo.control;

import javax.ejb.EJBHome;

public interface ProtocoloUnicoServiceEJBHome extends EJBHome {

	public ProtocoloUnicoServiceEJB create() throws javax.ejb.CreateException, java.rmi.RemoteException;
	
	/**
	 * COMP_NAME is the component-environment reference name; JNDI_NAME is the global binding.
	 */
	static final public String COMP_NAME = "java:comp/env/ejb/ProtocoloUnicoServiceEJB";
	
	static final public String JNDI_NAME = "syvania/atendimento/protocolo/control/ejb/ProtocoloUnicoServiceEJB";	
}
