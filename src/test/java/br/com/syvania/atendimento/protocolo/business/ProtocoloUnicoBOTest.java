/*
 * Runs ProtocoloUnicoBO against operator 003's database and reads the stored rows back through
 * BancoNetsms. The tests cover a new protocol with its first call, a further call under an
 * existing protocol, linking events to a call, and parameter errors. The arguments of
 * criarProtocoloUnicoAtendimento are proposal, operator code, contract, protocol number and call
 * reason, as the asserts on the stored columns show.
 */
package br.com.syvania.atendimento.protocolo.business;

import static br.com.syvania.atendimento.protocolo.BancoNetsms.consultar;
import static br.com.syvania.atendimento.protocolo.BancoNetsms.executar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.atendimento.protocolo.bean.ContatoBean;
import br.com.syvania.atendimento.protocolo.bean.EventoBean;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoBusinessException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoSystemException;
import br.com.syvania.atendimento.protocolo.utils.ProtocoloUnicoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ProtocoloUnicoBOTest {

	private final ProtocoloUnicoBO bo = ProtocoloUnicoBO.getInstance();

	private static String mensagem(String chave) {
		return ProtocoloUnicoUtils.getInstance().getMessage(chave);
	}

	private static long numero(Object valor) {
		return ((Number) valor).longValue();
	}

	/**
	 * Each count includes the querying connection itself, so a before-and-after match shows the BO
	 * closed every connection it opened.
	 */
	private static Object sessoes() throws Exception {
		return consultar("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
	}

	@Test
	public void criaProtocoloComAPrimeiraChamada() throws Exception {
		Object sessoes = sessoes();
		ContatoBean contato = bo.criarProtocoloUnicoAtendimento(Long.valueOf(555), "003", Long.valueOf(777), null, Long.valueOf(9));
		String protocolo = contato.numeroProtocolo;
		assertEquals("conexões fechadas", sessoes, sessoes());

		// The protocol has 15 digits: the operator code 003, the two-digit current year, then ten
		// more digits.
		assertTrue(protocolo, protocolo.matches("003" + new SimpleDateFormat("yy").format(new Date()) + "\\d{10}"));
		int soma = 0;
		for (int i = 0; i < 15; i++) {
			// This is a Luhn check run from the rightmost digit. Every second digit is doubled,
			// and a two-digit product adds both of its digits, so 7 becomes 14 and then 1+4=5. A
			// valid number's sum ends in 0.
			int digito = (protocolo.charAt(14 - i) - '0') * (i % 2 + 1);
			soma += digito / 10 + digito % 10;
		}
		assertEquals("digito verificador", 0, soma % 10);

		long idChamada = Long.parseLong(contato.numeroChamado);
		assertEquals(1L, numero(consultar("SELECT COUNT(*) FROM SN_PROTOCOLO_UNICO WHERE ID_PROTOCOLO = ?", protocolo)));
		assertEquals(protocolo, consultar("SELECT ID_PROTOCOLO FROM SN_CHAMADA WHERE ID_CHAMADA = ?", idChamada));
		// The contract city expected for operator 003.
		assertEquals("02121", consultar("SELECT CID_CONTRATO FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", idChamada));
		assertEquals(777L, numero(consultar("SELECT NUM_CONTRATO FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", idChamada)));
		assertEquals(555L, numero(consultar("SELECT NUM_PROPOSTA FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", idChamada)));
		assertEquals(9L, numero(consultar("SELECT ID_MOTIVO_CHAMADA FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", idChamada)));

		// A second protocol for the same contract still gets a new number.
		assertNotEquals(protocolo, bo.criarProtocoloUnicoAtendimento(null, "003", Long.valueOf(777), null, null).numeroProtocolo);
	}

	@Test
	public void criaChamadaSobProtocoloExistente() throws Exception {
		ContatoBean primeiro = bo.criarProtocoloUnicoAtendimento(null, "003", Long.valueOf(10), null, null);
		// With a protocol number given and a null operator, the BO adds a new call under that
		// protocol instead of creating one.
		ContatoBean segundo = bo.criarProtocoloUnicoAtendimento(null, null, Long.valueOf(11), primeiro.numeroProtocolo, null);

		assertEquals(primeiro.numeroProtocolo, segundo.numeroProtocolo);
		assertNotEquals(primeiro.numeroChamado, segundo.numeroChamado);
		assertEquals(primeiro.numeroProtocolo, consultar("SELECT ID_PROTOCOLO FROM SN_CHAMADA WHERE ID_CHAMADA = ?", Long.valueOf(segundo.numeroChamado)));
		assertEquals(11L, numero(consultar("SELECT NUM_CONTRATO FROM SN_ATENDIMENTO WHERE ID_CHAMADA = ?", Long.valueOf(segundo.numeroChamado))));

		String inexistente = "003009999999999";
		try {
			bo.criarProtocoloUnicoAtendimento(null, null, Long.valueOf(12), inexistente, null);
			fail();
		} catch (ProtocoloUnicoBusinessException e) {
			// An unknown protocol number raises a business error and leaves no call row pointing
			// at it.
			assertEquals(0L, numero(consultar("SELECT COUNT(*) FROM SN_CHAMADA WHERE ID_PROTOCOLO = ?", inexistente)));
		}
	}

	private static EventoBean evento(long tipo, long identificador) {
		EventoBean evento = new EventoBean();
		evento.tipoIdentificador = tipo;
		evento.identificador = String.valueOf(identificador);
		return evento;
	}

	@Test
	public void associaEventosAChamada() throws Exception {
		ContatoBean contato = bo.criarProtocoloUnicoAtendimento(null, "003", Long.valueOf(20), null, null);
		long idChamada = Long.parseLong(contato.numeroChamado);
		// Ids of the other modules' rows, unique as the call id is
		long id = idChamada * 10;
		executar("INSERT INTO SN_SOLICITACAO_ASS (ID_SOLICITACAO_ASS) VALUES (?)", id + 1);
		executar("INSERT INTO SN_SOLICITACAO_ASS (ID_SOLICITACAO_ASS) VALUES (?)", id + 2);
		executar("INSERT INTO SN_ORDEM_SERVICO (ID_OS, ID_SOLICITACAO_ASS) VALUES (?, ?)", id + 3, id + 1);
		executar("INSERT INTO SN_ORDEM_SERVICO (ID_OS) VALUES (?)", id + 4);
		executar("INSERT INTO SN_ORDEM_ATIVACAO (ID_OC, ID_SOLICITACAO_ASS) VALUES (?, ?)", id + 5, id + 2);
		executar("INSERT INTO SN_OCORRENCIA (ID_OCORRENCIA) VALUES (?)", id + 6);

		// The types follow TipoIdentificadorEvento: 1 is a field order and 2 an activation order,
		// each resolved to its request; 5 is a contact record, used as the occurrence id.
		contato.eventos = new EventoBean[] { evento(1, id + 3), evento(2, id + 5), evento(5, id + 6) };
		Object sessoes = sessoes();
		assertEquals(contato, bo.associarProtocoloOcorrenciaSolicitacao(contato));
		assertEquals("conexões fechadas", sessoes, sessoes());
		// getObject returns the numeric column as a BigDecimal, so the expected value is built as
		// one.
		assertEquals(BigDecimal.valueOf(idChamada), consultar("SELECT ID_CHAMADA FROM SN_SOLICITACAO_ASS WHERE ID_SOLICITACAO_ASS = ?", id + 1));
		assertEquals(BigDecimal.valueOf(idChamada), consultar("SELECT ID_CHAMADA FROM SN_SOLICITACAO_ASS WHERE ID_SOLICITACAO_ASS = ?", id + 2));
		assertEquals(BigDecimal.valueOf(idChamada), consultar("SELECT ID_CHAMADA FROM SN_OCORRENCIA WHERE ID_OCORRENCIA = ?", id + 6));

		contato.eventos = new EventoBean[] { evento(5, id + 7) };
		// An occurrence id with no row updates nothing, so the BO reports the ids it tried.
		falha(contato, mensagem("erro.associar") + ":idOcorrencia:" + (id + 7) + ",idSolicitacao:null");
		contato.eventos = new EventoBean[] { evento(1, id + 4) };
		// The field order id+4 exists but has no request, which the BO reports as invalid
		// parameters.
		falha(contato, mensagem("erro.parametros.invalidos"));
	}

	private void falha(ContatoBean contato, String texto) throws Exception {
		try {
			bo.associarProtocoloOcorrenciaSolicitacao(contato);
			fail();
		} catch (ProtocoloUnicoBusinessException e) {
			assertEquals(texto, e.getMessage());
		}
	}

	@Test
	public void validaParametros() throws Exception {
		// A proposal of 0 with no contract is rejected as a business error. An empty operator code
		// is rejected the same way. An unknown code such as 999 fails later, as a system error
		// that ends with ":999".
		erro(ProtocoloUnicoBusinessException.class, mensagem("erro.numero.contrato.proposta.invalido"), Long.valueOf(0), "003", null, null);
		erro(ProtocoloUnicoBusinessException.class, mensagem("erro.codoperadora.protocolo.invalido"), null, "", Long.valueOf(1), null);
		erro(ProtocoloUnicoSystemException.class, mensagem("erro.codoperadora.protocolo.invalido") + ":999", null, "999", Long.valueOf(1), null);
	}

	private void erro(Class<? extends ProtocoloUnicoException> tipo, String texto, Long numProposta, String codOperadora, Long numContrato, String protocolo) {
		try {
			bo.criarProtocoloUnicoAtendimento(numProposta, codOperadora, numContrato, protocolo, null);
			fail();
		} catch (ProtocoloUnicoException e) {
			assertEquals(tipo, e.getClass());
			assertEquals(texto, e.getMessage());
		}
	}

}
