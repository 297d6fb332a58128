/*
 * Holds one call's attendance data, which ChamadaDAO.insertChamada writes into SN_ATENDIMENTO
 * under the call's id.
 */
package br.com.syvania.atendimento.protocolo.model;

import java.util.Date;

/**
 * Attendance of a call: the contract city and number or the proposal, and the reason for the call.
 */
public class SnAtendimento {

	private String cidContrato;
	
	/**
	 * Stored as a Long so it can be absent: the DAO binds it with setObject as NUMERIC, so null
	 * becomes SQL NULL. The same holds for the proposal and the reason.
	 */
	private Long numContrato;
	
	private Long numProposta;
	
	private Long idMotivoChamada;
	
	/**
	 * Must be set before the insert, because the DAO calls getTime on it.
	 */
	private Date dhLogChamada;

	public String getCidContrato() {
		return cidContrato;
	}

	public void setCidContrato(String cidContrato) {
		this.cidContrato = cidContrato;
	}

	public Long getNumContrato() {
		return numContrato;
	}

	public void setNumContrato(Long numContrato) {
		this.numContrato = numContrato;
	}

	public Long getNumProposta() {
		return numProposta;
	}

	public void setNumProposta(Long numProposta) {
		this.numProposta = numProposta;
	}

	public Long getIdMotivoChamada() {
		return idMotivoChamada;
	}

	public void setIdMotivoChamada(Long idMotivoChamada) {
		this.idMotivoChamada = idMotivoChamada;
	}

	public Date getDhLogChamada() {
		return dhLogChamada;
	}

	public void setDhLogChamada(Date dhLogChamada) {
		this.dhLogChamada = dhLogChamada;
	}
	
}
