package jclient;

import java.util.ArrayList;

/**
 * Questa classe serve per memorizzare una lista di server, 
 * ad ognuno dei quali è associata una lista di ambienti su cui operare.
 * Ogni elemento della lista è un ServerElement con un "server" e N "ambienti".
 */
class VectorServerElement {


	/**
	 * Kept in insertion order, except a server moved to the front by index 0.
	 */
	private ArrayList<ServerElement> serverElementVector = null;


	public VectorServerElement() {
		serverElementVector = new ArrayList<ServerElement>(50);
	}


	/*
	 * Add e Drop
	 */
	public void addCouple(String server, String ambiente) {
		addCouple(-1, server, ambiente);
	}


	/**
	 * An index below 0 appends; the same index is used both for the server position and for the
	 * environment position in its list. An empty or null environment becomes "jclient".
	 */
	public void addCouple(int index, String server, String ambiente) {
		if (ambiente==null || ambiente.length()==0) {
			ambiente = "jclient";
		}
		ServerElement serverElement = getServerElement(server);
		if (serverElement==null) {
			serverElement = new ServerElement(server);
			if (index<0) {
				serverElementVector.add(serverElement);
			} else {
				serverElementVector.add(index, serverElement);
			}
		} else {
			// Index 0 on a known server moves it first, even when the environment is already
			// present.
			if (index==0) {
				// Il server già presente viene spostato in prima posizione.
				serverElementVector.remove(serverElement);
				serverElementVector.add(0, serverElement);
			}
		}

		ArrayList<String> ambienti = serverElement.getAmbienti();
		// Environments are unique per server; a duplicate is ignored.
		for (int i=0; i<ambienti.size(); i++) {
			String amb = ambienti.get(i);
			if (amb.equals(ambiente)) {
				// Elemento già presente, skippa.
				return;
			}
		}

		// Aggiunge l'ambiente in coda o alla posizione indicata.
		if (index<0) {
			serverElement.addAmbiente(ambiente);
		} else {
			serverElement.addAmbiente(index, ambiente);
		}
	}


	/**
	 * Only the environment is removed; a server left with no environments stays in the list.
	 */
	public void delCouple(String server, String ambiente) {
		ServerElement serverElement = getServerElement(server);
		if (serverElement==null) {
			return;
		} else {
			ArrayList<String> ambienti = serverElement.getAmbienti();
			ambienti.remove(ambiente);
		}
	}


	/**
	 * Cerca il ServerElement del server passato, altrimenti restituisce null.
	 */
	private ServerElement getServerElement(String server) {
		for (int i=0; i<serverElementVector.size(); i++) {
			ServerElement serverElement = serverElementVector.get(i);
			if (serverElement.getServerName().equals(server)) {
				return serverElement;
			}
		}
		return null;
	}


	public int size() {
		return serverElementVector.size();
	}


//Get e find
	public ServerElement get(int index) {
		return serverElementVector.get(index);
	}


	/**
	 * Same lookup as getServerElement; null when the server is absent.
	 */
	public ServerElement get(String server) {
		for (int i=0; i<serverElementVector.size(); i++) {
			ServerElement serverElement = serverElementVector.get(i);
			if (serverElement.getServerName().equals(server)) {
				return serverElement;
			}
		}
		return null;
	}


}
