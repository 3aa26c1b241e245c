/*
 * Parses an XML file, all in the constructor, into a status code, a status description and a list
 * of CloudConnectionElement entries; the getters only return what parsing left. A failure such as
 * a missing file, malformed XML, a missing tag or a non-numeric status or port shows an error
 * dialog instead of throwing. The caller then sees the defaults or whatever was parsed before the
 * failure. ChooseConnectionFrame also uses the instance as the monitor it notifies.
 */
package jclient.cloudConnection;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CloudConnectionResponse
{
	/**
	 * -1 and the default description remain whenever no response element is read.
	 */
	private int	responseCode				= -1;
	private String	responseDescription			= "Non inizializzato";
	
	/**
	 * Filled only by the constructor and returned by reference from getArrayConnessioni, which the
	 * frame indexes by row.
	 */
	private ArrayList<CloudConnectionElement> arrayConnessioni = new ArrayList<CloudConnectionElement>();

	public CloudConnectionResponse(String absPathFile)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in the downloaded document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new File(absPathFile));
			// normalize merges adjacent text nodes, so getTextContent reads each value whole.
			document.getDocumentElement().normalize();

			NodeList responseList = document.getElementsByTagName("response");
			for (int i = 0; i < responseList.getLength(); i++)
			{
				Node responseNode = responseList.item(i);
				if (responseNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element responseElement = (Element) responseNode;
					// Only the first status and statusDescription under each response element are
					// read; a missing tag makes item(0) null, and the resulting exception ends in
					// the catch below.
					responseCode = Integer.parseInt(responseElement.getElementsByTagName("status").item(0).getTextContent());
					responseDescription = responseElement.getElementsByTagName("statusDescription").item(0).getTextContent();
					
					// Connections are searched in the whole document, not only under this response
					// element.
					NodeList connectionList = document.getElementsByTagName("connection");
				
					for (int j = 0; j < connectionList.getLength(); j++)
					{
						Node connectionNode = connectionList.item(j);
						if (connectionNode.getNodeType() == Node.ELEMENT_NODE)
						{
							Element connectionElement = (Element) connectionNode;
							
							// Only environment is trimmed; port, company name and release are
							// taken exactly as written.
							String environment = connectionElement.getElementsByTagName("environment").item(0).getTextContent().trim();
							int tcpPort = Integer.parseInt(connectionElement.getElementsByTagName("TCPPort").item(0).getTextContent());
							String companyName = connectionElement.getElementsByTagName("companyName").item(0).getTextContent();
							String release = connectionElement.getElementsByTagName("release").item(0).getTextContent();
								
							CloudConnectionElement elem = new CloudConnectionElement(environment, tcpPort, companyName, release); 
							arrayConnessioni.add(elem);
							
						}
					}
				}
				
			}
		}
		catch (Exception e)
		{
			// Parsing stops at the first failure, and entries added before it are kept.
			JOptionPane.showMessageDialog(null, e.getMessage(),"Attenzione",JOptionPane.ERROR_MESSAGE);
		}
	}

	public ArrayList<CloudConnectionElement> getArrayConnessioni()
	{
		return arrayConnessioni;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getResponseDescription()
	{
		return responseDescription;
	}

	


}
