/*
 * Serializable event: an identifier string plus a numeric type deciding how it is read.
 */
package br.com.syvania.atendimento.protocolo.bean;

import java.io.Serializable;

public class EventoBean implements Serializable{

	private static final long serialVersionUID = -885642494247737802L;
	
	public String identificador;
	
	public long tipoIdentificador;
}
