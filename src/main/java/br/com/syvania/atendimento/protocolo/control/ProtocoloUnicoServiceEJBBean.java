package br.com.syvania.atendimento.protocolo.control;

import br.com.syvania.atendimento.protocolo.bean.ContatoBean;
import br.com.syvania.atendimento.protocolo.business.ProtocoloUnicoBO;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoBusinessException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoSystemException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless session bean behind the remote and local views; every call is handed to
 * ProtocoloUnicoBO, which commits and rolls back its own connections.
 */
public class ProtocoloUnicoServiceEJBBean implements SessionBean {

	private static final long serialVersionUID = 3542268924081916587L;

	/**
	 * Nothing to set up; the bean keeps no state between calls.
	 */
	public void ejbCreate() {
	
	}

	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, String sistemaOrigem, String tipoIdExterno) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		// Passes idCliente 0 and no idPedido; only the five-argument overload reaches the BO.
		return gerarProtocoloAtendimento(idAtendimento, 0, sistemaOrigem, tipoIdExterno, null);
	}

	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, String sistemaOrigem, String tipoIdExterno, Long idPedido) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		return gerarProtocoloAtendimento(idAtendimento, 0, sistemaOrigem, tipoIdExterno, idPedido);
	}

	/**
	 * sistemaOrigem is the operator code, idAtendimento the contract and idPedido the proposal;
	 * the BO has no place for idCliente and tipoIdExterno.
	 */
	public ContatoBean gerarProtocoloAtendimento(long idAtendimento, long idCliente, String sistemaOrigem, String tipoIdExterno, Long idPedido) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		// The two nulls ask for a new protocol with no call reason. A contract of 0 with no
		// idPedido is refused as an invalid contract or proposal number.
		return ProtocoloUnicoBO.getInstance().criarProtocoloUnicoAtendimento(idPedido, sistemaOrigem, Long.valueOf(idAtendimento), null, null);
	}

	public ContatoBean associarProtocoloAtendimento(ContatoBean contato) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		return ProtocoloUnicoBO.getInstance().associarProtocoloOcorrenciaSolicitacao(contato);
	}

	/**
	 * The context is not kept, because nothing in the bean uses it.
	 */
	public void setSessionContext(SessionContext ctx) {
	
	}

	public void ejbRemove() {
	
	}

	public void ejbActivate() {
	
	}

	public void ejbPassivate() {
	
	}

}
