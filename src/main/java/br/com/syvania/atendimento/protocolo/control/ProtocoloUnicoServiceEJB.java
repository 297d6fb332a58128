/*
 * Remote component interface of an EJB 2.x-style session bean whose operations return a
 * ContatoBean. Clients obtain it from ProtocoloUnicoServiceEJBHome.create(), and every call may
 * also fail with RemoteException on top of the two domain exceptions.
 */
package br.com.syvania.atendimento.protocolo.control;

import br.com.syvania.atendimento.protocolo.bean.ContatoBean;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoBusinessException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoSystemException;

import javax.ejb.EJBObject;

public interface ProtocoloUnicoServiceEJB extends EJBObject {

	
	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, String sistemaOrigem, String tipoIdExterno) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException, java.rmi.RemoteException;

	/**
	 * idPedido is a boxed Long, so callers may pass null, whereas idAtendimento and idCliente are
	 * primitives and always carry a value.
	 */
	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, String sistemaOrigem, String tipoIdExterno, Long idPedido) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException, java.rmi.RemoteException;

	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, long idCliente,String sistemaOrigem, String tipoIdExterno, Long idPedido) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException, java.rmi.RemoteException;
	
	/**
	 * Arguments and results cross the remote boundary by value, so server-side changes to the
	 * passed bean are visible only through the returned ContatoBean.
	 */
	public ContatoBean associarProtocoloAtendimento(ContatoBean contato) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException, java.rmi.RemoteException;	
	
}
