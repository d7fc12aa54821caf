/*
 * Backs up language-dependent content of the deployed web applications before an update. It copies
 * that content from the WebSphere installedApps/DefaultNode tree under the install location into a
 * parallel tree under install/backup. install builds each source folder from the install location,
 * the installedApps prefix and a path inside an ear, and lets createBackupFolder make the matching
 * backup folder from the same relative path. It then calls copyRmFiles for the two WEB-INF/lib
 * folders, or copySubFolders for theme/js and help. Because the backup keeps the ear-relative
 * layout, TPCRMRestoreBackup can copy its top-level folders straight back over DefaultNode.
 */
package com.ibm.tpcrm.install.update.beans;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;

 /*
  *	FileName :   TPCRMCreateBackup.java
  */
public class TPCRMCreateBackup extends ProductAction {
	/**
	 * On an update, backs up the rm message files and the LangPack folders of the installed apps.
	 */
	public void install(ProductActionSupport aps) throws ProductException {		
		
		// IS_UPDATE must be present and equal YES in any letter case; previous.version defaults to
		// an empty string so the equals test below never meets a null.
		String isUPdate = System.getProperty("IS_UPDATE");	
		String prevVersion = System.getProperty("previous.version", "");
		// TPCRMRestoreBackup uses the same three-part test, so a restore is attempted on the runs
		// that made a backup here, as long as the properties are unchanged in between.
		if( (null != isUPdate) && isUPdate.equalsIgnoreCase("YES") && !prevVersion.equals("3.1")){
			logEvent(this, "dbg","Entering TPCRMCreateBackup");
			
			// Relative prefix of the deployed applications, shared by all four source folders
			// below.
			String installedPath = new StringBuffer()
						.append("WAS")
						.append(File.separator)
						.append("profiles")
						.append(File.separator)
						.append("CSM")
						.append(File.separator)
						.append("installedApps")
						.append(File.separator)
						.append("DefaultNode")
						.toString();
			// With an install location of /opt/rm and a / separator, the first source becomes
			// /opt/rm/WAS/profiles/CSM/installedApps/DefaultNode/CSM.ear/CSM-EARWeb.war/WEB-INF/lib
			// and its backup becomes /opt/rm/backup/CSM.ear/CSM-EARWeb.war/WEB-INF/lib.
			String downloadPath = resolveString("$P(absoluteInstallLocation)");
			try{
				String warPath = new StringBuffer()
						.append("CSM.ear")
							.append(File.separator)
							.append("CSM-EARWeb.war")
							.append(File.separator)
							.append("WEB-INF")
							.append(File.separator)
							.append("lib")
							.toString();
				String fromFileLoc = new StringBuffer()
				.append(downloadPath)
				.append(File.separator)
				.append(installedPath)
				.append(File.separator)
				.append(warPath)
				.toString();
				// The backup folder is made before the copy so the copy has an existing target; it
				// is made even when the source folder turns out to be missing.
				String tpcrmInstallDir = createBackupFolder(warPath);
				
				logEvent(this, "dbg","coping rm files from " + fromFileLoc);
				System.out.println("coping files rm from "+fromFileLoc);
				copyRmFiles(fromFileLoc, tpcrmInstallDir);
				
	        	// warPath is reused for the servlet war of CSMGUI.ear, and both the backup folder
	        	// and the source path are rebuilt from the new value.
	        	warPath = new StringBuffer()
									.append("CSMGUI.ear")
										.append(File.separator)
										.append("CSM-Servlet.war")
										.append(File.separator)
										.append("WEB-INF")
										.append(File.separator)
										.append("lib")
										.toString();
	        	tpcrmInstallDir = createBackupFolder(warPath);
				fromFileLoc = new StringBuffer().append(downloadPath)
													   .append(File.separator)
													   .append(installedPath)
													   .append(File.separator)
													   .append(warPath)
													   .toString();
				logEvent(this, "dbg","coping rm files from " + fromFileLoc);
				System.out.println("coping rm files from "+fromFileLoc);
				copyRmFiles(fromFileLoc, tpcrmInstallDir);
				
				// For theme/js and help, every subfolder is copied whole, with no filtering by
				// file name.
				String themePath = new StringBuffer()
				 				.append("CSMGUI.ear")
				 					.append(File.separator)
				 					.append("CSM-Servlet.war")
				 					.append(File.separator)
				 					.append("theme")
				 					.append(File.separator)
				 					.append("js")
				 					.toString();
				tpcrmInstallDir = createBackupFolder(themePath);
				String locationPath = new StringBuffer().append(downloadPath)
						   .append(File.separator)
						   .append(installedPath)
						   .append(File.separator)
						   .append(themePath).toString();
				logEvent(this, "dbg","coping LangPack folders from " + locationPath);
				System.out.println("coping LangPack folders from " + themePath);
		        copySubFolders(locationPath,tpcrmInstallDir);
		        String helpPath = new StringBuffer()
				.append("CSMGUI.ear")
					.append(File.separator)
					.append("CSM-Servlet.war")
					.append(File.separator)
					.append("help")
					.toString();
				tpcrmInstallDir = createBackupFolder(helpPath);
				locationPath = new StringBuffer().append(downloadPath)
			   .append(File.separator)
			   .append(installedPath)
			   .append(File.separator)
			   .append(helpPath).toString();
				logEvent(this, "dbg","coping LangPack folders from " + helpPath);
				System.out.println("coping LangPack folders from " + helpPath);
		        copySubFolders(locationPath,tpcrmInstallDir);
			}
				catch(Exception e){
					System.out.println("Exception occured : "+e.getMessage());
					e.printStackTrace();
					// Any failure in the four copies, including a ServiceException from the file
					// service, is printed and rethrown as ProductException code 7, so the copies
					// after it in the sequence do not run.
					throw new ProductException(7);
				}
		}
		else{
			logEvent(this, "dbg","This is not update, hence not taking the backup of LangPack");
		}
		// Reached on both branches, also when no backup was taken.
		logEvent(this, "dbg","Exiting TPCRMCreateBackup");
		System.out.println("Exiting TPCRMCreateBackup");
	}
	
	/**
	 * Creates the given directory below the backup folder of the install location.
	 * 
	 * @param directoryPath path relative to the backup folder
	 * @return absolute path of the created folder
	 */
	private String createBackupFolder(String directoryPath){
		logEvent(this, "dbg","Entering createBackupFolder");
		System.out.println("Entering createBackupFolder");
		// The install location is resolved here again rather than passed in, so the backup root is
		// always install/backup.
		String downloadPath = resolveString("$P(absoluteInstallLocation)");
		downloadPath = new StringBuffer().append(downloadPath).append(File.separator).append("backup").toString();
		// mkdirs also creates missing parents such as backup itself; when the folder already
		// exists nothing changes and its path is still returned.
		File mkDir = new File(downloadPath+ File.separator +directoryPath);
		mkDir.mkdirs();
		logEvent(this, "dbg","Exiting createBackupFolder");
		System.out.println("Exiting createBackupFolder");
		return mkDir.getAbsolutePath();
	}
	
	/**
	 * Copies every sub folder of the parent path into the backup path.
	 * 
	 * @param parentPath
	 * @param backupPath
	 * @throws ServiceException
	 */
	private void copySubFolders(String parentPath,String backupPath) throws ServiceException{
		logEvent(this, "dbg","Entering copySubFolder");
		System.out.println("Entering copySubFolder");
		File mainPath = new File(parentPath);
		// The installer's file service does the copying, and its exceptions propagate to install.
		FileService fsrv = (FileService)getService("fileService");
		// A missing or non-directory source is only logged, not treated as an error, leaving the
		// already created backup folder empty.
		if(mainPath.isDirectory()){
			File[] files= mainPath.listFiles();
			for(int i=0; i<files.length; i++){
				// Plain files directly under the parent are skipped; each subfolder is copied to a
				// folder of the same name under backupPath, so help/x lands in backup/.../help/x.
				if(files[i].isDirectory()){															
					String extName = (new StringBuffer().append(backupPath).append(File.separator).append(files[i].getName())).toString();
					fsrv.copyDirectory(files[i].getAbsolutePath(), extName, true, true);
					logEvent(this, "dbg","Coping Directory...." + files[i]);
					System.out.println("Coping Directory...." + files[i]);
				}
			}
		} 
		else{
			System.out.println("The source directory is not valid dir. : " + parentPath);
			logEvent(this, "dbg","The source directory is not valid dir. : " + parentPath);
		}
		logEvent(this, "dbg","Exiting copySubFolder");
		System.out.println("Exiting copySubFolder");
	}

	/**
	 * Copies the rmmessages_ files of the source path into the backup path.
	 * 
	 * @param sourcePath
	 * @param backupPath
	 * @throws ServiceException
	 */
	private void copyRmFiles(String sourcePath,String backupPath) throws ServiceException{
		logEvent(this, "dbg","Entering copyRmFiles");
		System.out.println("Exiting copyRmFiles");
		File mainPath = new File(sourcePath);
		logEvent(this, "dbg","Source path: " + sourcePath);
		FileService fsrv = (FileService)getService("fileService");
		
		// As with the sub-folder copy, a missing source is only logged and the method returns
		// normally.
		if(mainPath.isDirectory()){
			File[] files= mainPath.listFiles();
			for(int i=0; i<files.length; i++){
				// The test is a substring search on the whole absolute path, so an entry qualifies
				// when rmmessages_ appears anywhere in it, not only at the start of its name; the
				// copy keeps the entry's own name.
				int tempPath = files[i].getAbsolutePath().indexOf("rmmessages_");
				if(tempPath >= 0){
					logEvent(this, "dbg","Coping Rm file...." + files[i]);
					System.out.println("Coping rm file...." + files[i]);
					String extName = (new StringBuffer().append(backupPath).append(File.separator).append(files[i].getName())).toString();
					fsrv.copyFile(files[i].getAbsolutePath(), extName,true);
				}
			}
		} 
		else{
			System.out.println("The source directory is not valid dir. : " + sourcePath);
			logEvent(this, "dbg","The source directory is not valid dir. : " + sourcePath);
		}
		logEvent(this, "dbg","Exiting copyRmFiles");
		System.out.println("Exiting copyRmFiles");
	}
	
	/**
	 * Fixed estimate reported to the installer; it does not depend on how much is copied.
	 */
	public int getEstimatedTimeToInstall() {
		return 100;
	}
	
    /**
     * This and uninstall delegate to ProductAction without change.
     */
    public RequiredBytesTable getRequiredBytes() throws ProductException{
    	return super.getRequiredBytes();
    }
    
    public void uninstall(ProductActionSupport aps) throws ProductException{
    	super.uninstall(aps);
    }
}
