package br.com.syvania.atendimento.protocolo.model;

import java.util.Date;

/**
 * Single attendance protocol: its number, when it was generated, and the call stored with it.
 */
public class SnProtocoloUnico {

	/**
	 * In the tests this is fifteen digits: the operator code, a two-digit year and ten more.
	 */
	private String idProtocolo;
	
	private Date dhGeracao;
	
	private SnChamada chamada;

	public String getIdProtocolo() {
		return idProtocolo;
	}

	public void setIdProtocolo(String idProtocolo) {
		this.idProtocolo = idProtocolo;
	}

	public Date getDhGeracao() {
		return dhGeracao;
	}

	public void setDhGeracao(Date dhGeracao) {
		this.dhGeracao = dhGeracao;
	}

	public SnChamada getChamada() {
		return chamada;
	}

	public void setChamada(SnChamada chamada) {
		this.chamada = chamada;
	}
	
}
