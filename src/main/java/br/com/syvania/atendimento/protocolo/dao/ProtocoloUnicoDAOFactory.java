package br.com.syvania.atendimento.protocolo.dao;

/**
 * Hands out the DAOs of the module; they hold no state, so one of each is shared.
 */
public class ProtocoloUnicoDAOFactory {

	private static final ProtocoloUnicoDAOFactory instance = new ProtocoloUnicoDAOFactory();
	
	private final ChamadaDAO chamadaDAO = new ChamadaDAO();
	
	private final ProtocoloUnicoDAO protocoloUnicoDAO = new ProtocoloUnicoDAO();

	/**
	 * Protected rather than private, but getInstance always returns the one instance built here.
	 */
	protected ProtocoloUnicoDAOFactory() {
	
	}

	public static ProtocoloUnicoDAOFactory getInstance() {
		return instance;
	}

	public ChamadaDAO getChamadaDAO() {
		return chamadaDAO;
	}

	public ProtocoloUnicoDAO getProtocoloUnicoDAO() {
		return protocoloUnicoDAO;
	}

}
