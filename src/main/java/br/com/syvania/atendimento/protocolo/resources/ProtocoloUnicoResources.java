package br.com.syvania.atendimento.protocolo.resources;

/**
 * Constants shared by the module.
 */
public class ProtocoloUnicoResources {

	/**
	 * Kind of the identifier carried by an EventoBean (its tipoIdentificador).
	 */
	public enum TipoIdentificadorEvento {
		/**
		 * Callers put these ids in tipoIdentificador; the tests send 1, 2 and 5.
		 */
		ORDEM_CAMPO(1), ORDEM_ATIVACAO(2), ORDEM_INTERNA(3), REGISTRO_SISTEMICO(4), REGISTRO_CONTATO(5);

		private final Long id;

		private TipoIdentificadorEvento(long id) {
			this.id = Long.valueOf(id);
		}

		public Long getId() {
			return id;
		}
	}

}
