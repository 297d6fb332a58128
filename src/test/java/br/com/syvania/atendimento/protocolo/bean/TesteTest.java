/*
 * Checks that Teste.main prints exactly the expected literal text and one line separator, by
 * capturing System.out in a buffer.
 */
package br.com.syvania.atendimento.protocolo.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TesteTest {

	@Test
	public void imprimeOTextoLiteral() {
		PrintStream saida = System.out;
		ByteArrayOutputStream impresso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impresso, true));
		try {
			Teste.main(new String[0]);
		} finally {
			// The stream is restored in finally, so a failing main cannot leave later tests
			// printing into the buffer.
			System.setOut(saida);
		}
		assertEquals("n&#176;" + System.lineSeparator(), impresso.toString());
	}

}
