/*
 * Reads asynchronous PPRC XML files into the shared session manager from the base convertor, using
 * Commons Digester rules. init builds a Digester whose root object is the session manager and maps
 * each element under asyncpprc to a model object: the session, storage boxes, data paths with
 * their SAIDs, control paths and volume relationships. parse then reads each listed file through
 * that Digester, so init must run before parse. After each file, parse rebuilds the Digester so
 * that every file starts from the same root.
 */
package com.ibm.csm.migration.gmu;

import com.ibm.csm.migration.core.ControlPath;
import com.ibm.csm.migration.core.CsmCliConvertor;
import com.ibm.csm.migration.core.DataPath;
import com.ibm.csm.migration.core.GMSession;
import com.ibm.csm.migration.core.InputParser;
import com.ibm.csm.migration.core.Said;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.VolumeRelationship;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * @see CsmCliConvertor
 * 
 * Convertor for PPRC GMU and GMS files.
 * 
 */
public class GmuFileConvertor extends CsmCliConvertor {

   /**
    * Built by init and replaced after each parsed file; it stays null until init has run.
    */
   private Digester digester;

   private final static Logger logger = Logger.getLogger(GmuFileConvertor.class);

   /**
    * Constructor for GmuFileConvertor.
    * 
    * @param input
    */
   public GmuFileConvertor(InputParser input) {
      super(input);
   }

   /**
    * @see com.ibm.csm.migration.core.CsmCliConvertor#init()
    */
   public void init() {

      digester = new Digester();
      // The session manager is the root object the parsed elements are added to.
      digester.push(getSessionManager());

      digester.addObjectCreate("asyncpprc/session", GMSession.class);
      // Copies each session attribute whose name matches a GMSession property.
      digester.addSetProperties("asyncpprc/session");
      // The id attribute does not match a property name, so it is mapped onto sessionId.
      digester.addSetProperties("asyncpprc/session", "id", "sessionId");
      // No object is created for master, so its lss attribute is set as masterLss on the GMSession
      // on top of the stack.
      digester.addSetProperties("asyncpprc/session/master", "lss",
            "masterLss");
      digester.addSetNext("asyncpprc/session", "setSession");

      digester.addObjectCreate("asyncpprc/boxes/ess", StorageDevice.class);
      digester.addSetProperties("asyncpprc/boxes/ess");
      digester.addSetNext("asyncpprc/boxes/ess", "addStorageDevice");

      digester.addObjectCreate("asyncpprc/pprcpaths/path", DataPath.class);
      digester.addSetProperties("asyncpprc/pprcpaths/path", "source",
            "sourceId");
      digester.addSetProperties("asyncpprc/pprcpaths/path", "target",
            "targetId");
      // The Said is pushed above its DataPath, so addSaid at the end of the said element attaches
      // it to the enclosing path.
      digester.addObjectCreate("asyncpprc/pprcpaths/path/said", Said.class);
      digester.addSetProperties("asyncpprc/pprcpaths/path/said");
      digester.addSetNext("asyncpprc/pprcpaths/path/said", "addSaid");
      digester.addSetNext("asyncpprc/pprcpaths/path", "addDataPath");

      digester.addObjectCreate("asyncpprc/session/controlpath",
            ControlPath.class);
      digester.addSetProperties("asyncpprc/session/controlpath", "source",
            "sourceId");
      digester.addSetProperties("asyncpprc/session/controlpath", "target",
            "targetId");
      // addSetRoot hands each control path to the session manager's addDataPath rather than to the
      // enclosing GMSession.
      digester.addSetRoot("asyncpprc/session/controlpath", "addDataPath");
      digester.addObjectCreate("asyncpprc/volumes/relationship",
            VolumeRelationship.class);
      digester.addSetProperties("asyncpprc/volumes/relationship");
      digester.addSetNext("asyncpprc/volumes/relationship", "addCopySet");
   }
   
   /**
    * Method parse.
    * 
    * @throws SAXException
    * @throws FileNotFoundException
    * @throws IOException
    * 
    * @see com.ibm.csm.migration.core.CsmCliConvertor#parse()
    */
   public void parse() throws SAXException, FileNotFoundException, IOException {
      InputParser input = getInputArgs();
      String dir = input.getInputFileDir(), file;
      StringBuffer buf = null;
      for (Iterator i = input.getFileList().iterator(); i.hasNext();) {
         buf = new StringBuffer();
         // With no input directory, the listed name is used as the path unchanged.
         if(dir != null) buf = new StringBuffer(dir).append(File.separatorChar);
         file = buf.append(i.next()).toString();
         logger.info(new StringBuffer("Parsing GMU file: ").append(file));
         digester.parse(new FileInputStream(file));
         // The next file starts from a new Digester whose stack again holds only the session
         // manager.
         init();
      }
   }
}
