/*
 * After an update, puts the content saved by TPCRMCreateBackup back into the deployed applications
 * and then removes the backup. install builds the backup root install/backup and the target
 * install/WAS/profiles/CSM/installedApps/DefaultNode. It copies each top-level entry of the backup
 * over the target with copyBackupFolder, and only afterwards deletes the backup with
 * deleteBackupFolder. It runs under the same IS_UPDATE and previous.version test as the backup
 * step.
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
  *	FileName :   TPCRMRestoreBackup.java
  */
public class TPCRMRestoreBackup extends ProductAction {

	/**
	 * On an update, copies the backup folders back into installedApps and deletes the backup.
	 */
	public void install(ProductActionSupport aps) throws ProductException {		
		
		String isUPdate = System.getProperty("IS_UPDATE");
		String prevVersion = System.getProperty("previous.version", "");
		if( (null != isUPdate) && isUPdate.equalsIgnoreCase("YES") && !prevVersion.equals("3.1")){
			logEvent(this, "dbg","Entering into TPCRMRestoreBackup ");
			System.out.println("Entering into TPCRMRestoreBackup ");
			String targetPath = new StringBuffer()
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
			String downloadPath = resolveString("$P(absoluteInstallLocation)");
	        // With install location /opt/rm, backup/CSMGUI.ear is copied to
	        // /opt/rm/WAS/profiles/CSM/installedApps/DefaultNode/CSMGUI.ear.
	        String backupPath = new StringBuffer().append(downloadPath).append(File.separator).append("backup").toString();
			String installPath = new StringBuffer().append(downloadPath)
												   .append(File.separator)
												   .append(targetPath)
												   .toString();
			try{
				logEvent(this, "dbg","Coping folders from " + backupPath + " to "+installPath);
				System.out.println("Coping folders from " + backupPath + " to "+installPath);
				copyBackupFolder(backupPath, installPath);
				// Deletion follows the copy, so if any copy throws, the delete is skipped and the
				// backup stays on disk.
				deleteBackupFolder(backupPath);
			} catch(Exception e){
				System.out.println("Exception occured.");
				// Any failure becomes ProductException code 7, with a message that names both
				// paths and the cause.
				throw new ProductException(7, "Restoring backup from " + backupPath + " to " + installPath + " failed: " + e.getMessage());
			}
			
		}
		else{
			logEvent(this, "dbg","This is not update, hence not restoring the backup of LangPack");
		}
		logEvent(this, "dbg","Exiting into TPCRMRestoreBackup ");
		System.out.println("Exiting into TPCRMRestoreBackup ");
	}
	
	/**
	 * Copies the contents of the backup folder into the target path.
	 * 
	 * @param sourcePath
	 * @param backupPath
	 * @throws ServiceException
	 */
	private void copyBackupFolder(String sourcePath,String backupPath) throws ServiceException{
		// Despite its name, the second parameter is the destination, the installedApps folder, and
		// the first is the backup root.
		File mainPath = new File(sourcePath);
		
		FileService fsrv = (FileService)getService("fileService");
		
		// A missing backup root is only printed, so a restore with nothing saved ends normally and
		// the delete in install still runs.
		if(mainPath.exists() && mainPath.isDirectory()){
			File[] files= mainPath.listFiles();
			for(int i=0; i<files.length; i++){
				// Each top-level folder, such as an ear, is copied to the same name under the
				// destination.
				if(files[i].isDirectory()){
					String extName = (new StringBuffer().append(backupPath).append(File.separator).append(files[i].getName())).toString();
					fsrv.copyDirectory(files[i].getAbsolutePath(), extName, true,true);
				} else{
					System.out.println("There is some file in backup directory, please check the code");
					// A plain file is passed with the destination folder itself as the copy
					// target.
					fsrv.copyFile(files[i].getAbsolutePath(), backupPath, true);
				}			    	
			}
		} 
		else{
			System.out.println("The source directory is not valid dir. : " + sourcePath);
		}
	}

	/**
	 * Deletes the backup folder.
	 * 
	 * @param backupPath
	 * @return always false
	 * @throws ServiceException
	 */
	private boolean deleteBackupFolder( String backupPath) throws ServiceException{
		// status is never changed and install ignores the returned value; a failure shows only as
		// a ServiceException from the file service.
		boolean status = false;
		FileService fsrv = (FileService)getService("fileService");
		fsrv.deleteDirectory(backupPath,false,true);
		return status;
	}
	
    public void uninstall(ProductActionSupport aps) throws ProductException{
    	super.uninstall(aps);
    }
    

    public RequiredBytesTable getRequiredBytes() throws ProductException{
    	return super.getRequiredBytes();
    }
    
	/**
	 * Fixed estimate, as in TPCRMCreateBackup; uninstall and getRequiredBytes delegate to
	 * ProductAction.
	 */
	public int getEstimatedTimeToInstall() {
		return 100;
	}	
}
