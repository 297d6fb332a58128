/*
 * Local view of the same four service operations for callers in the same container. It drops
 * RemoteException, so only the two domain exceptions are checked.
 */
package br.com.syvania.atendimento.protocolo.control;

import br.com.syvania.atendimento.protocolo.bean.ContatoBean;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoBusinessException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoSystemException;

import javax.ejb.EJBLocalObject;

public interface ProtocoloUnicoServiceEJBLocal extends EJBLocalObject {

	
	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, String sistemaOrigem, String tipoIdExterno) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException;

	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, String sistemaOrigem, String tipoIdExterno, Long idPedido) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException;

	/**
	 * idCliente sits between idAtendimento and sistemaOrigem, so moving from the four-argument
	 * overload means inserting it rather than appending it.
	 */
	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, long idCliente,String sistemaOrigem, String tipoIdExterno, Long idPedido) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException;
	
	/**
	 * Local calls pass the ContatoBean by reference, so the bean can change the caller's object
	 * directly, unlike the remote interface.
	 */
	public ContatoBean associarProtocoloAtendimento(ContatoBean contato) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException;

}
