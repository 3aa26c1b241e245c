/*
 * Pairs a server name with an ordered list of environment strings belonging to that server.
 */
package jclient;

import java.util.ArrayList;

class ServerElement
{
	private String serverName = null;
	// Contiene le stringhe descriventi gli ambienti.
	private ArrayList<String> ambienti = null;

	public ServerElement(String serverName)
	{
		this.serverName = serverName;
		// Capacita' iniziale di 50 ambienti.
		ambienti = new ArrayList<String>(50);
	}

	public void addAmbiente(String ambiente)
	{
		addAmbiente(-1, ambiente);
	}

	/**
	 * A negative index appends; any other index inserts there and shifts later entries, following
	 * ArrayList.add rules for the index.
	 */
	public void addAmbiente(int index, String ambiente)
	{
		if (index < 0)
			ambienti.add(ambiente);
		else
			ambienti.add(index, ambiente);
	}

	public ArrayList<String> getAmbienti()
	{
		return ambienti;
	}

	public String getServerName()
	{
		return serverName;
	}
}
