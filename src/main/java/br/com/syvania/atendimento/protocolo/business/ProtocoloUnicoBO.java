/*
 * Creates service protocols and calls, and links calls to events, in the database of an operator
 * taken from a protocol's first three characters. criarProtocoloUnicoAtendimento either adds a
 * call under a given protocol or builds a new protocol (operator code, two-digit year, zero-padded
 * sequence, check digit) and inserts protocol and call together.
 * associarProtocoloOcorrenciaSolicitacao resolves each event to an occurrence id or a request id
 * and links it to an existing call. Each DAO step gets a connection from ProtocoloUnicoUtils, and
 * DAO or SQL failures are rethrown as ProtocoloUnicoBusinessException.
 */
package br.com.syvania.atendimento.protocolo.business;

import br.com.syvania.atendimento.protocolo.bean.ContatoBean;
import br.com.syvania.atendimento.protocolo.bean.EventoBean;
import br.com.syvania.atendimento.protocolo.dao.ChamadaDAO;
import br.com.syvania.atendimento.protocolo.dao.ProtocoloUnicoDAO;
import br.com.syvania.atendimento.protocolo.dao.ProtocoloUnicoDAOFactory;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoBusinessException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoDAOException;
import br.com.syvania.atendimento.protocolo.exception.ProtocoloUnicoSystemException;
import br.com.syvania.atendimento.protocolo.model.SnAtendimento;
import br.com.syvania.atendimento.protocolo.model.SnChamada;
import br.com.syvania.atendimento.protocolo.model.SnProtocoloUnico;
import br.com.syvania.atendimento.protocolo.resources.ProtocoloUnicoResources;
import br.com.syvania.atendimento.protocolo.utils.ProtocoloUnicoUtils;
import br.com.syvania.sb.config.netsms.operadora.NETSMSOperadora;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProtocoloUnicoBO {
	
	private static ProtocoloUnicoBO instance;

	protected ProtocoloUnicoBO(){    
	
	}

	/**
	 * Builds the shared instance on first call and returns that same instance afterwards; the
	 * class keeps no other state.
	 */
	public static ProtocoloUnicoBO getInstance() {
		if(instance == null){
			instance = new ProtocoloUnicoBO();
		}
		return instance;
	}
	
	/**
	 * Inserts only a call row for an already existing protocol, in its own transaction, and
	 * returns the call id read from the model after the insert.
	 */
	private Long criarChamada(Long numProposta, String protocolo, Long numContrato,String cidContrato,Long idMotivoChamada) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException{
		Connection conn = null;
		// Resolved before the try block, so an empty protocol fails before any connection is
		// opened.
		String codOperadora  = getCodOperadora(protocolo);
		try {
			SnProtocoloUnico snProtocolo = setParametrosProtocoloUnico(numProposta, protocolo, numContrato, cidContrato, idMotivoChamada);
			ChamadaDAO dao = ProtocoloUnicoDAOFactory.getInstance().getChamadaDAO();
			conn = ProtocoloUnicoUtils.getInstance().getConnection(codOperadora);
			// Auto-commit is off so the insert is committed explicitly here, or rolled back in the
			// catch blocks.
			conn.setAutoCommit(false);
			dao.insertChamada(conn, snProtocolo);
			conn.commit();
			
			return snProtocolo.getChamada().getIdChamada();
			
		} catch (ProtocoloUnicoDAOException e) {
			// If the rollback itself fails, the original failure is still the one wrapped and the
			// rollback error is dropped.
			try {
				conn.rollback();
			} catch (SQLException ex) {
				throw new ProtocoloUnicoBusinessException(e);
			}
			throw new ProtocoloUnicoBusinessException(e);
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				throw new ProtocoloUnicoBusinessException(e);
			}
			throw new ProtocoloUnicoBusinessException(e);
		} finally{
			// An exception thrown here replaces whatever the try block returned or threw.
			try {
				if(conn != null){
					conn.close();
				}
			} catch (SQLException e) {
				throw new ProtocoloUnicoBusinessException(e);
			}
		}

	}
	
	

	/**
	 * For each event, derives an occurrence id and a request id, validates them and links them to
	 * the call on a fresh connection. A false result from the DAO stops the loop with an error
	 * naming both ids, and events handled before it are not undone here. An empty events array
	 * returns the contact with no database work, and the contact is returned unchanged.
	 */
	public ContatoBean associarProtocoloOcorrenciaSolicitacao(ContatoBean contato) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException{
		
		try {
			ProtocoloUnicoUtils utils = ProtocoloUnicoUtils.getInstance();
			ChamadaDAO dao = ProtocoloUnicoDAOFactory.getInstance().getChamadaDAO();
			Boolean updateOk = Boolean.TRUE;
			
			// The protocol prefix selects which operator database every lookup and update uses.
			String codOperadora = getCodOperadora(contato.numeroProtocolo);
		    // A non-numeric call number throws NumberFormatException, which is not wrapped by the
		    // catch below.
		    Long idChamada = new Long(contato.numeroChamado);
		    for(int i = 0; i < contato.eventos.length; i++){
		    	
				 Long idOcorrencia = setIdOcorrencia(contato.eventos[i]);
				 Long idSolicitacao = setIdSolicitacao(dao,contato.eventos[i],codOperadora);
				
				 validaParametrosAssociacao(idChamada, idOcorrencia, idSolicitacao);
				
				 try (Connection conn = ProtocoloUnicoUtils.getInstance().getConnection(codOperadora)) {
					 updateOk =  dao.associar(conn,idChamada, idOcorrencia, idSolicitacao);
				 }
				 if(!updateOk){
						throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.associar")+":idOcorrencia:"+idOcorrencia+",idSolicitacao:"+idSolicitacao);
				 } 
		    }
		    
			return contato;
		    
		} catch (ProtocoloUnicoDAOException | SQLException e) {
			throw new ProtocoloUnicoBusinessException(e);
		}
	}

	/**
	 * Only the ORDEM_CAMPO and ORDEM_ATIVACAO types trigger a lookup; any other type returns null.
	 */
	private Long setIdSolicitacao(ChamadaDAO dao,EventoBean evento,String codOperadora) throws ProtocoloUnicoDAOException, ProtocoloUnicoSystemException, ProtocoloUnicoBusinessException, SQLException {
		Long idSolicitacao = null;
		if(evento.tipoIdentificador == ProtocoloUnicoResources.TipoIdentificadorEvento.ORDEM_CAMPO.getId()){
			 try (Connection conn = ProtocoloUnicoUtils.getInstance().getConnection(codOperadora)) {
				 idSolicitacao = dao.loadIdSolicitacaoAssFromOS(conn,evento.identificador);
			 }
		}
		// Runs for every event type, so a non-numeric identifier throws NumberFormatException even
		// when the ORDEM_ATIVACAO branch is not taken.
		long idOrdemAtivacao = Long.valueOf(evento.identificador);
		if(evento.tipoIdentificador == ProtocoloUnicoResources.TipoIdentificadorEvento.ORDEM_ATIVACAO.getId()){
			 try (Connection conn = ProtocoloUnicoUtils.getInstance().getConnection(codOperadora)) {
				 idSolicitacao = dao.loadIdSolicitacaoAssFromOC(conn,idOrdemAtivacao);
			 }
		}
		return idSolicitacao;
	}

	/**
	 * The three occurrence types use the identifier itself as the occurrence id; any other type
	 * yields null.
	 */
	private Long setIdOcorrencia(EventoBean evento) {
		Long idOcorrencia = null;
		if(evento.tipoIdentificador == ProtocoloUnicoResources.TipoIdentificadorEvento.ORDEM_INTERNA.getId() ||
		   evento.tipoIdentificador == ProtocoloUnicoResources.TipoIdentificadorEvento.REGISTRO_SISTEMICO.getId() ||
		   evento.tipoIdentificador == ProtocoloUnicoResources.TipoIdentificadorEvento.REGISTRO_CONTATO.getId()){
	       idOcorrencia = Long.valueOf(evento.identificador);
		}
		return idOcorrencia;
	}

	/**
	 * At least one of occurrence and request must be non-null and non-zero. For example,
	 * occurrence 0 with request null fails with erro.parametros.invalidos, while occurrence 0 with
	 * request 5 passes.
	 */
	private void validaParametrosAssociacao(Long idChamada, Long idOcorrencia,Long idSolicitacao) throws ProtocoloUnicoBusinessException {
		
		ProtocoloUnicoUtils utils = ProtocoloUnicoUtils.getInstance();
		if (idChamada == null) {
			throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.numero.contrato.invalido"));
		}else if ((idOcorrencia == null || idOcorrencia == 0 ) && ( idSolicitacao == null || idSolicitacao == 0 )) {
			throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.parametros.invalidos"));
		} 
	}

	/**
	 * Needs a non-zero proposal or contract, and either an operator code or a protocol. With a
	 * protocol, only a new call is added under it; without one, a protocol is generated from
	 * codOperadora. The returned contact carries the protocol and call number but no events.
	 */
	public ContatoBean criarProtocoloUnicoAtendimento(Long numProposta, String codOperadora, Long numContrato, String protocolo,Long idMotivoChamada) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException{
		
		ProtocoloUnicoUtils utils = ProtocoloUnicoUtils.getInstance();
		
		if((numProposta == null || numProposta == 0) && (numContrato == null || numContrato == 0)){
			throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.numero.contrato.proposta.invalido"));
		}else if( (codOperadora == null || codOperadora.equals("")) && (protocolo == null || protocolo.equals("") )){
			throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.codoperadora.protocolo.invalido"));
		} 
		Long idChamada = new Long(0);
		ContatoBean contato =  new ContatoBean();
		SnProtocoloUnico snProtocoloUnico = new SnProtocoloUnico();
		if(protocolo != null && !protocolo.equals("")){
			// Here the operator for the city lookup comes from the protocol prefix, and the
			// codOperadora argument is not used.
			idChamada = criarChamada(numProposta, protocolo, numContrato,getCidContrato(getCodOperadora(protocolo)),idMotivoChamada);
			contato.numeroChamado = idChamada.toString();
            contato.numeroProtocolo = protocolo;
		}else{
		    protocolo = gerarProtocoloUnico(codOperadora);
		    // inserirProtocoloUnico derives the operator again from the first three characters of
		    // the generated protocol.
		    snProtocoloUnico = inserirProtocoloUnico(numProposta, protocolo, numContrato,getCidContrato(codOperadora),idMotivoChamada);
            contato.numeroChamado = snProtocoloUnico.getChamada().getIdChamada().toString();
            contato.numeroProtocolo = snProtocoloUnico.getIdProtocolo();
		}
		
		return contato;
	}
	/**
	 * Inserts the protocol row and then its call row in one transaction, so a failure in either
	 * leaves neither committed; failure handling matches criarChamada.
	 */
	private SnProtocoloUnico inserirProtocoloUnico(Long numProposta, String protocolo, Long numContrato, String cidContrato,Long idMotivoChamada) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		
		Connection conn = null;
		String codOperadora = getCodOperadora(protocolo);
		SnProtocoloUnico snProtocoloUnico;
		try {
			snProtocoloUnico = setParametrosProtocoloUnico(numProposta, protocolo, numContrato, cidContrato, idMotivoChamada);
			ProtocoloUnicoDAO dao = ProtocoloUnicoDAOFactory.getInstance().getProtocoloUnicoDAO();
			conn = ProtocoloUnicoUtils.getInstance().getConnection(codOperadora);
			conn.setAutoCommit(false);
			dao.insertProtocoloUnico(conn, snProtocoloUnico);
			
			// The call insert follows the protocol insert on the same connection, inside the same
			// uncommitted transaction.
			ChamadaDAO chamadaDAO = ProtocoloUnicoDAOFactory.getInstance().getChamadaDAO();
			chamadaDAO.insertChamada(conn, snProtocoloUnico);
			conn.commit();
			
			
		} catch (ProtocoloUnicoDAOException e) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				throw new ProtocoloUnicoBusinessException(e);
			}
			throw new ProtocoloUnicoBusinessException(e);
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				throw new ProtocoloUnicoBusinessException(e);
			}
			throw new ProtocoloUnicoBusinessException(e);
		} finally{

			try {
				if(conn != null){
					conn.close();
				}
			} catch (SQLException e) {
				throw new ProtocoloUnicoBusinessException(e);
			}
		}
		return snProtocoloUnico;
	}

	/**
	 * Builds the model chain protocol, call, attendance; each timestamp is taken by its own new
	 * Date, so they can differ slightly.
	 */
	private SnProtocoloUnico setParametrosProtocoloUnico(Long numProposta, String protocolo, Long numContrato, String cidContrato,Long idMotivoChamada) {
		SnProtocoloUnico snProtocoloUnico = new SnProtocoloUnico();
		SnChamada chamada = new SnChamada();
		SnAtendimento atendimento = new SnAtendimento();
		
		snProtocoloUnico.setIdProtocolo(protocolo);
		snProtocoloUnico.setDhGeracao(new Date());
		
		chamada.setDhChamada(new Date());
		
		atendimento.setCidContrato(cidContrato);
		atendimento.setNumContrato(numContrato);
		atendimento.setNumProposta(numProposta);
		atendimento.setIdMotivoChamada(idMotivoChamada);
		atendimento.setDhLogChamada(new Date());
		
		chamada.setAtendimento(atendimento);
		snProtocoloUnico.setChamada(chamada);
		return snProtocoloUnico;
	}

	/**
	 * Example: operator "123", year digits YY and sequence 42 give "123YY000000042", 14
	 * characters, followed by one check digit, 15 in all. The 0 passed in is the starting sum for
	 * the check digit.
	 */
	private String gerarProtocoloUnico(String codOperadora) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		Integer digVerificador = new Integer(0);
		String ano = getAno();
		String sequence = getSequence(codOperadora);
		String protocolo =  codOperadora+ano+sequence;
		digVerificador = gerarDigitoVerificador(protocolo, digVerificador);
		protocolo = protocolo+digVerificador.toString();
		return protocolo;
	}

	private String getSequence(String codOperadora) throws ProtocoloUnicoBusinessException, ProtocoloUnicoSystemException {
		
		ProtocoloUnicoUtils utils = ProtocoloUnicoUtils.getInstance();
		try {
			String zeros = "";
			ProtocoloUnicoDAO dao = ProtocoloUnicoDAOFactory.getInstance().getProtocoloUnicoDAO();
			Long sequenceTemp;
			try (Connection conn = utils.getConnection(codOperadora)) {
				sequenceTemp = dao.getSequence(conn);
			}
			// Left-pads to nine digits: 42 has two digits, so seven zeros are added to give
			// "000000042". Values of nine or more digits are not padded.
			if (sequenceTemp.toString().length() < 9) {
				Integer temp = new Integer(9 - sequenceTemp.toString().length());
				
				while (temp > 0) {
					zeros = zeros + "0";
					temp--;
				}
			}
			return zeros+sequenceTemp.toString();
		} catch (ProtocoloUnicoDAOException | SQLException e) {
			throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.sequence.protocolo"), e);
		}
	}

	private String getAno() {
		// Last two digits of the current year in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yy");
		return format.format(new Date());
	}
	
	/**
	 * Walks characters 14 down to 1; characters at even positions are doubled, and a two-digit
	 * product is replaced by its digit sum (7 gives 14, then 1+4=5). Odd positions are added as
	 * they are. A sum of 43 gives 10-3=7, while a sum of 50 gives 0. Characters past the
	 * fourteenth are ignored. Fewer than 14 characters, or a non-digit, throws an unchecked
	 * exception.
	 */
	private Integer gerarDigitoVerificador(String protocolo, Integer digVerificador) {
		char[] digitosChar = protocolo.toCharArray();
		for (int i = 14; i >= 1; i--) {
			Integer valor = new Integer(String.valueOf(digitosChar[i - 1]));
			if ((i % 2) == 0) {
				valor = valor * 2;
				if (valor.toString().length() == 2) {
					char[] temp = valor.toString().toCharArray();
					valor = new Integer(String.valueOf(temp[0])) + new Integer(String.valueOf(temp[1]));
				}
				digVerificador = digVerificador + valor;
			} else {
				digVerificador = digVerificador + valor;
			}
		}
		if (digVerificador % 10 != 0) {
			digVerificador = 10 - (digVerificador % 10);
		} else {
			digVerificador = 0;
		}
		
		return digVerificador;
	}
	
	/**
	 * Null or empty input fails with erro.protocolo.invalido. A protocol shorter than three
	 * characters throws StringIndexOutOfBoundsException.
	 */
	private String getCodOperadora(String protocolo) throws ProtocoloUnicoBusinessException {
		if(protocolo == null || protocolo.equals("")){
			ProtocoloUnicoUtils utils = ProtocoloUnicoUtils.getInstance();
			throw new ProtocoloUnicoBusinessException(utils.getMessage("erro.protocolo.invalido"));
		}
		return protocolo.substring(0,3);
	}
	
	/**
	 * Reads the contract city from the operator's configuration; it becomes the attendance's
	 * cidContrato.
	 */
	private String getCidContrato(String codOperadora) throws ProtocoloUnicoSystemException{
		NETSMSOperadora operadora = ProtocoloUnicoUtils.getInstance().getNETSMSOperadora(codOperadora);
		
		return operadora.getCidadeContrato();
	}

}
