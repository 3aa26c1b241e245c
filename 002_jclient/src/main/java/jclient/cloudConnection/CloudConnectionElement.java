/*
 * Holds one connection entry read by CloudConnectionResponse: environment, TCP port, company name
 * and release, stored by the constructor and read back through getters, with no setters.
 */
package jclient.cloudConnection;

public class CloudConnectionElement
{

	private String environment   = null;
	private int	   tcpPort       = 0;
	private String companyName   = null;
	private String release       = null;
	
	public CloudConnectionElement(String environment, int tcpPort, String companyName, String release)
	{
		this.environment = environment;
		this.tcpPort = tcpPort;
		this.companyName = companyName;
		this.release = release;
	}

	
	public String getCompanyName()
	{
		return companyName;
	}

	
	public String getEnvironment()
	{
		return environment;
	}


	public String getRelease()
	{
		return release;
	}


	public int getTcpPort()
	{
		return tcpPort;
	}

	
}
