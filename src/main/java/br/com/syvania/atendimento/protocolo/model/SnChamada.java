package br.com.syvania.atendimento.protocolo.model;

import java.util.Date;

/**
 * One call under a protocol; idChamada is set by the DAO when the call is inserted.
 */
public class SnChamada {

	private Long idChamada;
	
	/**
	 * dhChamada and atendimento must both be set before the DAO inserts the call, which reads them
	 * without null checks.
	 */
	private Date dhChamada;
	
	private SnAtendimento atendimento;

	public Long getIdChamada() {
		return idChamada;
	}

	public void setIdChamada(Long idChamada) {
		this.idChamada = idChamada;
	}

	public Date getDhChamada() {
		return dhChamada;
	}

	public void setDhChamada(Date dhChamada) {
		this.dhChamada = dhChamada;
	}

	public SnAtendimento getAtendimento() {
		return atendimento;
	}

	public void setAtendimento(SnAtendimento atendimento) {
		this.atendimento = atendimento;
	}
	
}
