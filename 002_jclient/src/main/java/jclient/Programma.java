/*
 * Holds the identity and state of one program in the active session: process id, name, release
 * data and the library types, releases and dates passed to the constructor. The constructor
 * derives flags from the program name for the notes, file view and help programs, and from the
 * library date decides whether function-field text is supported. User, database, nickname, license
 * and company fields start empty and are filled later through setters; most of those setters swap
 * an empty string for a run of blanks.
 */
package jclient;

import java.util.logging.Level;

import jclient.utility.MyLogger;

/**
*   Ogni oggetto rappresenta un programma della sessione attiva
*/

public class Programma
{
 private int processId;
 private String  name;
 private String  release;
 private String  dataRelease;
 private boolean noteCliente        = false;
 private boolean programmaMenu      = false;
 private boolean programmaNote      = false;
 private boolean helpProgram        = false;      // indica il programma help
 private boolean uvisfilProgram     = false;      // indica il programma fileview
 private String libBielleType;
 private String libBielleRelease;
 private String libBielleDate;
 private String libFilName;
 private String libFilRelease;
 private String libFilDate;
 private boolean swTestoCampiFunzione = false;    // true se la libreria è del 6/10/2008 o successiva
 private String  licenzaAxis;                    // licenza assegnata al programma Java
 private String  userName;                       // username
 private String  baseDati;                       // database di lavoro per il menu
 private String  nomignolo;
 private String  ragioneSocialeDitta;
 private int     numeroDitta = 0;
 private boolean oggettiCreati = false;          // indica se gli oggetti interfaccia del programma sono stati già creati.

 /**
  * All name comparisons below call name.equals, so the name must not be null.
  */
 public Programma(int processIdPar,String namePar,String releasePar,String dataReleasePar,boolean noteClientePar,boolean programmaMenuPar,
                String libBielleType,String libBielleRelease,String libBielleDate,String libFilName,String libFilRelease,String libFilDate)
 {
   processId          = processIdPar;
   name               = namePar;
   release            = releasePar;
   dataRelease        = dataReleasePar;
   noteCliente        = noteClientePar;
   programmaMenu      = programmaMenuPar;
   this.libBielleDate    = libBielleDate;
   this.libBielleRelease = libBielleRelease;
   this.libBielleType    = libBielleType;
   this.libFilName       = libFilName;
   this.libFilRelease    = libFilRelease;
   this.libFilDate       = libFilDate;
   licenzaAxis        = "";
   userName           = "";
   baseDati           = "";
   nomignolo          = "";
   ragioneSocialeDitta= "";
   numeroDitta        = 0;
   // Exact, case-sensitive matches against three different program names, so at most one of the
   // three flags ends up true.
   if (name.equals("u_gesnot"))
     programmaNote = true;
   else
     programmaNote = false;
   if (name.equals("u_visfil"))
     uvisfilProgram = true;
   else
   	 uvisfilProgram = false;  
   if (name.equals("u_geshlp"))
   {
	helpProgram = true;      
   }
   else
   {
	helpProgram = false;
   }		     
   // Must run after libBielleDate is assigned above, since it parses that field.
   setSwTestoCampiFunzione();
 }

 public boolean isOggettiCreati() {
 	return oggettiCreati;
 }

 public void setOggettiCreati(boolean oggettiCreati) {
 	this.oggettiCreati = oggettiCreati;
 }

 public String getDataRelease()
 {
  return dataRelease;
 }

 public String getLibBielleDate()
 {
   return libBielleDate;
 }

 public String getLibBielleRelease()
 {
  return libBielleRelease;
 }

 public String getLibBielleType()
 {
  return libBielleType;
 }

 /**
  * Only the menu and help programs have a title bar without color; every other name returns true.
  */
 public boolean hasBarraTitoloColorata()
 {
  if(getName().equals("blcmenu"))
   return false;
  if(getName().equals("u_geshlp"))
   return false;
  return true;
 }

 public String getLibFilDate()
 {
  return libFilDate;
 }

 public String getLibFilName()
 {
  return libFilName;
 }

 public String getLibFilRelease()
 {
  return libFilRelease;
 }

 public String getName()
 {
  return name;
 }

 public int getProcessId()
 {
  return processId;
 }

 public String getRelease()
 {
  return release;
 }

 public boolean hasNoteCliente()
 {
  return noteCliente;
 }

 public boolean isHelpProgram()
 {
  return helpProgram;
 }

 public boolean isMenu()
 {
  return programmaMenu;
 }

 public boolean isProgrammaNote()
 {
  return programmaNote;
 }

 public boolean isUvisfilProgram()
 {
  return uvisfilProgram;
 }
  
 private void setSwTestoCampiFunzione()
 {
   swTestoCampiFunzione = false;
   if (libBielleDate != null)
   {
     try
     {
      // The date is read at fixed positions as dd?mm?yy with any single separator. Example:
      // "06/10/08" gives gg 6, mm 10, aa 8, then aa 2008 and dateLib 20081006, which equals
      // dateStart, so the flag is set.
      int gg = Integer.parseInt(libBielleDate.substring(0,2));
      int mm = Integer.parseInt(libBielleDate.substring(3,5));
      int aa = Integer.parseInt(libBielleDate.substring(6,8));
      // A two-digit year is moved into the 2000s.
      if (aa < 2000) aa += 2000;
      int dateLib = (aa * 10000) + (mm * 100) + gg;
      int dateStart = 20081006;
      if (dateLib >= dateStart)
        swTestoCampiFunzione = true;
     }
     catch (Exception e)
     {
      // A string too short or with non-digits in those positions is logged and leaves the flag
      // false.
      MyLogger.log(this.getClass().getName(),Level.SEVERE, null, e);
     }
   }
 } 
  
 public boolean okTestoCampiFunzione()
 {
   return swTestoCampiFunzione;
 }

 public String getBaseDati()
 {
  // Until setBaseDati is called the field is still empty from the constructor, so four blanks are
  // returned.
  if (baseDati.length() == 0)
   return "    ";
  else
   return baseDati;
 }

 public void setBaseDati(String baseDati)
 {
  if (baseDati.length() == 0)
   this.baseDati = "    ";
  else 
   this.baseDati = baseDati;
 }

 public String getLicenzaAxis()
 {
  return licenzaAxis;
 }

 public void setLicenzaAxis(String licenzaAxis)
 {
  // An empty license is stored as blanks; a null argument would fail on length().
  if (licenzaAxis.length() == 0)
   this.licenzaAxis = "                                   ";
  else 
   this.licenzaAxis = licenzaAxis;
 }

 public String getNomignolo()
 {
  return nomignolo;
 }

 public void setNomignolo(String nomignolo)
 {
  if (nomignolo.length() == 0)
   this.nomignolo = "                    ";
  else
   this.nomignolo = nomignolo;
 }

 public int getNumeroDitta()
 {
  return numeroDitta;
 }

 public void setNumeroDitta(int numeroDitta)
 {
  this.numeroDitta = numeroDitta;
 }

 public String getRagioneSocialeDitta()
 {
  return ragioneSocialeDitta;
 }

 public void setRagioneSocialeDitta(String ragioneSocialeDitta)
 {
  // Unlike the other text setters, an empty company name is stored as given.
  this.ragioneSocialeDitta = ragioneSocialeDitta;
 }

 public String getUserName()
 {
  return userName;
 }

 public void setUserName(String userName)
 {
  // An empty user name becomes a fixed run of blanks, as with nomignolo and licenzaAxis.
  if (userName.length() == 0)
   this.userName = "               ";
  else
   this.userName = userName;
 }

}
