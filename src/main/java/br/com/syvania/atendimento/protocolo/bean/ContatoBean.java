/*
 * Serializable holder pairing a protocol and call number with the events to link.
 */
package br.com.syvania.atendimento.protocolo.bean;

import java.io.Serializable;

public class ContatoBean implements Serializable{

	private static final long serialVersionUID = 7394010873044070872L;

	public String numeroProtocolo;
	
	public String numeroChamado;
	
	public EventoBean[] eventos;
	
}
