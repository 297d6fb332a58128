/*
 * Standalone entry point that prints one fixed string to standard output.
 */
package br.com.syvania.atendimento.protocolo.bean;

public class Teste {

	public static void main(String[] args) {
		System.out.println("n&#176;");
	}
	
}
