/*
 * Keeps a list of named colors, each pairing a library color with the real color to display, and
 * answers lookups by name or by library RGB. The constructor loads nine defaults, then lets
 * jcolor.cfg override or extend them. reset swaps in a fresh default list while keeping the old
 * one, which annullaReset can restore. save writes the list back in the same semicolon format that
 * load reads.
 */
package jclient;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;


public class TrascodificaColore 
{
	private SharedObjects context;
	/**
	 * Backup taken by reset; non-null only between reset and the next annullaReset or save.
	 */
	private ArrayList<ColorMap> vettoreCodificaOld = null;
	private ArrayList<ColorMap> vettoreCodifica;
	private static final long serialVersionUID = 1L;
	

	public TrascodificaColore(SharedObjects context)
	{
		this.context = context;
		vettoreCodifica = new ArrayList<ColorMap>(10);
		inizializzaDefault();
		// load must follow inizializzaDefault, because setColorMap changes only the real color of
		// a name already present, so file entries override the defaults by name.
		load();
	}


	private void inizializzaDefault() 
	{
		Color color = new Color(0,0,0);
		vettoreCodifica.add(new ColorMap(color, "NERO", color));
		
		color = new Color(255,0,0);
		vettoreCodifica.add(new ColorMap(color, "ROSSO", color));
		
		color = new Color(0,255,0);
		vettoreCodifica.add(new ColorMap(color, "VERDE", color));
		
		color = new Color(128,0,0);
		vettoreCodifica.add(new ColorMap(color, "MARRONE", color));
		
		color = new Color(0,0,255);
		vettoreCodifica.add(new ColorMap(color, "BLU", color));
		
		color = new Color(128,0,128);
		vettoreCodifica.add(new ColorMap(color, "MAGENTA", color));
		
		color = new Color(0,255,255);
		vettoreCodifica.add(new ColorMap(color, "CIANO", color));
		
		color = new Color(255,255,255);
		vettoreCodifica.add(new ColorMap(color, "BIANCO", color));
		
		color = new Color(255,255,0);
		vettoreCodifica.add(new ColorMap(color, "GIALLO", color));
	}


	public void reset() {
		vettoreCodificaOld = vettoreCodifica;
		vettoreCodifica = new ArrayList<ColorMap>(10);
		inizializzaDefault();
	}


	public void annullaReset() {
		if (vettoreCodificaOld != null) {
			vettoreCodifica = vettoreCodificaOld;
			vettoreCodificaOld = null;
		}
	}


	private void load()		
	{
		String dirName = SharedObjects.getDefaultDirectory();
		File dir = new File(dirName);
    	// A missing default directory is created, but this read then falls back to the user home
    	// directory.
    	if(!dir.exists()||!dir.isDirectory()) 
    	{
    		dir.mkdirs();
    		dirName=System.getProperty("user.home");
    	}
    	BufferedReader fileIn = null;
		try
		{
			File f = new File(dirName, "jcolor.cfg");
			fileIn = new BufferedReader(new FileReader(f));
			String strLine = null;
			do 
			{
				strLine = fileIn.readLine();
				if (strLine != null) 
				{
					try 
					{
						StringTokenizer st = new StringTokenizer(strLine, ";");
						// Each line is libR;libG;libB;NAME;realR;realG;realB, as toString writes
						// it; e.g. 255;0;0;ROSSO;200;0;0 makes ROSSO display as (200,0,0).
						int r1 = Integer.parseInt(st.nextToken());
						int g1 = Integer.parseInt(st.nextToken());
						int b1 = Integer.parseInt(st.nextToken());
						Color cLib = new Color(r1, g1, b1);
						String name = st.nextToken();
						int r2 = Integer.parseInt(st.nextToken());
						int g2 = Integer.parseInt(st.nextToken());
						int b2 = Integer.parseInt(st.nextToken());
						Color cReal = new Color(r2, g2, b2);
						ColorMap colorMap = new ColorMap(cLib, name, cReal);
						setColorMap(colorMap);
					} 
					catch (Exception e) 
					{
						// A short line, a non-number or a component outside 0-255 throws; that
						// line is logged and skipped, and reading goes on.
						MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
					}
				}
			} while (strLine != null);
			fileIn.close();
		}
		catch (IOException e)
		{
			// missing or unreadable file: the default colors stay
		}
	}


	public Color getRealColor(String nameCmp)
	{
		// The first entry with that name wins; null means the name is unknown.
		for (int i=0; i<vettoreCodifica.size(); i++)
		{
			ColorMap c = vettoreCodifica.get(i);
			if (c.getName().equals(nameCmp))
			{
				return c.getRealColor();
			}
		}
		return null;
	}
	
	
	public Color getRealColor(int r, int g, int b)
	{
		Color colorCmp = new Color(r, g, b);
		for (int i=0; i<vettoreCodifica.size(); i++)
		{
			ColorMap c = vettoreCodifica.get(i);
			// Matches on the library color, so an entry is found only by the library RGB it was
			// stored with.
			if (c.getLibColor().equals(colorCmp))
			{
				return c.getRealColor();
			}
		}
		return null;
	}


	public void save()
	{
		String dirName = SharedObjects.getDefaultDirectory();
		File dir = new File(dirName);
		if (!dir.exists())
			dir.mkdirs();
		File f = null;
		try
		{
			f = new File(dirName, "jcolor.cfg");
			PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);
			fileOut.print(this);
			fileOut.close();
		} 
		catch (IOException e) 
		{
			MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(context.getSessione(), "Impossibile salvare le impostazioni dei colori correnti\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
		}
		// The reset backup is dropped even when writing fails, so annullaReset can no longer
		// restore it.
		vettoreCodificaOld = null;
	}


	public void setColorMap(ColorMap colorMap)
	{
		boolean done = false;
		for (int i=0; i<vettoreCodifica.size(); i++)
		{
			ColorMap c = vettoreCodifica.get(i);
			// An existing name keeps its library color and only takes the new real color; an
			// unknown name is appended whole.
			if (c.getName().equals(colorMap.getName()))
			{
				c.setRealColor(colorMap.getRealColor());
				done = true;
				break;
			}
		}
		if (!done)
			vettoreCodifica.add(colorMap);
	}
	
	
	public void setColorMap(String name, Color realColor)
	{
		// Unknown names are ignored here, unlike the ColorMap overload.
		for (int i=0; i<vettoreCodifica.size(); i++)
		{
			ColorMap c = vettoreCodifica.get(i);
			if (c.getName().equals(name))
			{
				c.setRealColor(realColor);
				break;
			}
		}
	}

	
	public String toString()
	{
		StringBuilder ret = new StringBuilder(200);
		for (int i=0; i<vettoreCodifica.size(); i++)
		{
			ColorMap colorMap = vettoreCodifica.get(i);
			
			Color clib = colorMap.getLibColor();
			String name = colorMap.getName();
			Color creal = colorMap.getRealColor();
			
			// Each entry becomes one newline-terminated line, e.g. 0;0;0;NERO;0;0;0 for the
			// default black.
			ret.append(clib.getRed()); 
			ret.append(";"); 
			ret.append(clib.getGreen()); 
			ret.append(";");
			ret.append(clib.getBlue());
			ret.append(";");
			ret.append(name);
			ret.append(";");
			ret.append(creal.getRed());
			ret.append(";");
			ret.append(creal.getGreen());
			ret.append(";");
			ret.append(creal.getBlue());
			ret.append("\n");
		}
		return ret.toString();
	}
	
	
}
