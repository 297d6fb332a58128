/*
 * Calls the session bean through its remote and local homes in an embedded OpenEJB container, then
 * checks the stored rows through BancoNetsms. One JNDI context is opened before the tests and
 * closed after them.
 */
package br.com.syvania.atendimento.protocolo.control;

import static br.com.syvania.atendimento.protocolo.BancoNetsms.consultar;
import static br.com.syvania.atendimento.protocolo.BancoNetsms.executar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.atendimento.protocolo.bean.ContatoBean;
import br.com.syvania.atendimento.protocolo.bean.EventoBean;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoBusinessException;
import br.com.syvania.atendimento.protocolo.utils.ProtocoloUnicoUtils;

import java.math.BigDecimal;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service as a caller reaches it: the homes at their JNDI names in the embedded container.
 */
public class ProtocoloUnicoServiceEJBTest {

	private static InitialContext contexto;

	@BeforeClass
	public static void iniciar() throws Exception {
		Properties propriedades = new Properties();
		// This factory starts the embedded container in the test's own JVM and serves its JNDI
		// names.
		propriedades.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		contexto = new InitialContext(propriedades);
	}

	@AfterClass
	public static void fechar() throws Exception {
		contexto.close();
	}

	private static ProtocoloUnicoServiceEJB remoto() throws Exception {
		// Each call creates a new bean reference from the remote home.
		return ((ProtocoloUnicoServiceEJBHome) contexto.lookup(ProtocoloUnicoServiceEJBHome.JNDI_NAME)).create();
	}

	@Test
	public void geraProtocoloPelaVisaoRemota() throws Exception {
		// The bean stores 321 as the contract and 654 as the proposal; it passes neither 99 nor
		// "CPF" on to the BO.
		ContatoBean contato = remoto().gerarProtocoloAtendimento(321, 99, "003", "CPF", Long.valueOf(654));

		assertTrue(contato.numeroProtocolo, contato.numeroProtocolo.matches("003\\d{12}"));
		Long idChamada = Long.valueOf(contato.numeroChamado);
		assertEquals(321L, ((Number) consultar("SELECT NUM_CONTRATO FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", idChamada)).longValue());
		assertEquals(654L, ((Number) consultar("SELECT NUM_PROPOSTA FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", idChamada)).longValue());
	}

	@Test
	public void geraProtocoloPelaVisaoLocal() throws Exception {
		ProtocoloUnicoServiceEJBLocal servico = ((ProtocoloUnicoServiceEJBLocalHome) contexto.lookup(ProtocoloUnicoServiceEJBLocalHome.JNDI_NAME)).create();
		// The three-argument overload passes no proposal, so only the contract is stored.
		ContatoBean contato = servico.gerarProtocoloAtendimento(321, "003", "CPF");

		assertTrue(contato.numeroProtocolo, contato.numeroProtocolo.matches("003\\d{12}"));
		assertEquals(contato.numeroProtocolo, consultar("SELECT ID_PROTOCOLO FROM SN_CHAMADA WHERE ID_CHAMADA = ?", Long.valueOf(contato.numeroChamado)));
	}

	@Test
	public void associaOcorrenciaPelaVisaoRemota() throws Exception {
		ProtocoloUnicoServiceEJB servico = remoto();
		ContatoBean contato = servico.gerarProtocoloAtendimento(321, "003", "CPF");
		long idChamada = Long.parseLong(contato.numeroChamado);
		executar("INSERT INTO SN_OCORRENCIA (ID_OCORRENCIA) VALUES (?)", idChamada * 10);
		EventoBean evento = new EventoBean();
		evento.tipoIdentificador = 5;
		evento.identificador = String.valueOf(idChamada * 10);
		contato.eventos = new EventoBean[] { evento };

		// The occurrence id is ten times the call id, so it is unique wherever the call id is;
		// event type 5 links the occurrence to the call.
		assertEquals(contato.numeroProtocolo, servico.associarProtocoloAtendimento(contato).numeroProtocolo);
		assertEquals(BigDecimal.valueOf(idChamada), consultar("SELECT ID_CHAMADA FROM SN_OCORRENCIA WHERE ID_OCORRENCIA = ?", idChamada * 10));
	}

	@Test
	public void erroDeNegocioChegaAoChamador() throws Exception {
		try {
			// A contract of 0 with no proposal fails validation. The declared business exception
			// reaches the caller through the remote view with its message intact.
			remoto().gerarProtocoloAtendimento(0, "003", "CPF");
			fail();
		} catch (ProtocoloUnicoBusinessException e) {
			assertEquals(ProtocoloUnicoUtils.getInstance().getMessage("erro.numero.contrato.proposta.invalido"), e.getMessage());
		}
	}

}
