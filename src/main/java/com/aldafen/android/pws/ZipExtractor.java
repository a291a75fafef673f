/*
 * Unpacks a zip into destDir, taking either the named asset or the file given to setZipPath, and
 * can list each entry as a row in a container view. The setters return this so they can be chained
 * before extract(). Each file is written to a temp file in destDir and then renamed into place.
 * Entries that resolve outside destDir are skipped, binaries for the other CPU family are dropped,
 * and the -arm or -x86 suffix is stripped from the ones kept. I/O errors surface as
 * RuntimeException.
 */
package com.aldafen.android.pws;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	private Activity activity;
	private String assetName;
	private String destDir;
	private boolean skipExisting=false;
	private String zipPath=null;
	ViewGroup container=null;

	public ZipExtractor(Activity activity, String assetName, String destDir) {
	    this.activity=activity;
	    this.assetName=assetName;
	    this.destDir=destDir;
	    // An empty name makes ensureDirectory create destDir itself.
	    ensureDirectory("");
	}

	void addFileRow(int id, String fileName) {
    LayoutInflater inflater = (LayoutInflater) this.activity.getBaseContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot true, inflate returns the container, so the lookups below search every
    // row. Renumbering the two views afterwards means the next call finds only the freshly added
    // pair.
    View row = inflater.inflate(R.layout.console, this.container, true);
    TextView fileNameView = (TextView) row.findViewById(R.id.filename);
    TextView statusView = (TextView) row.findViewById(R.id.status);
    fileNameView.setText(fileName);
    statusView.setText("OK");
    fileNameView.setId(id + 1000);
    statusView.setId(id + 2000);
	}

	private void copyStream(InputStream is, OutputStream os, byte[] buffer, int bufferSize) throws IOException {
	int count;
    // ZipInputStream returns -1 at the end of the current entry, so this copies exactly one entry.
    while ((count = is.read(buffer, 0, bufferSize)) != -1)
        os.write(buffer, 0, count);
	}

	/**
	 * Canonical paths resolve .. and symlinks, so entry ../x under /data/app becomes /data/x and
	 * fails. The appended separator stops /data/app2 from passing as inside /data/app.
	 */
	private boolean isInsideDestDir(String name) throws IOException {
    String base=new File(this.destDir).getCanonicalPath();
    String target=new File(this.destDir+"/"+name).getCanonicalPath();
    String prefix=base.endsWith(File.separator)?base:base+File.separator;
    return target.equals(base) || target.startsWith(prefix);
	}

	private void ensureDirectory(String dir) {
    File dirFile=new File(this.destDir+"/"+dir);
    if( !dirFile.isDirectory() ) {
        // Creates any missing parents as well.
        dirFile.mkdirs();
    }
	}

	public ZipExtractor setContainer(ViewGroup container, int layoutId) {
	    this.container = container;
	    return this;
	}

	public ZipExtractor setZipPath(String zipPath) {
	    this.zipPath = zipPath;
	    return this;
	}

	public ZipExtractor setSkipExisting(boolean skipExisting) {
		this.skipExisting = skipExisting;
	return this;
	}

	public void extract() {
	    	int bufferSize = 8192;
	    	byte[] buffer = new byte[bufferSize];
	    	ZipInputStream zis=null;
	    	ZipEntry ze;
	    	File tmpFile=null;
	    	File destDir=new File(this.destDir);
	    	OutputStream os=null;
	    	try {
		    	if (this.zipPath == null) {
		    	    zis = new ZipInputStream(this.activity.getAssets().open(this.assetName));
		    	} else {
		    	    zis = new ZipInputStream(new FileInputStream(this.zipPath));
		    	}
	    	
	    		int idx=0;
	    		// idx counts only entries shown in the container, so row numbers stay consecutive.
	    		while ((ze = zis.getNextEntry()) != null) {
	    			if(!isInsideDestDir(ze.getName())) continue;
	    			if(this.skipExisting && new File(this.destDir+"/"+ze.getName()).exists()) continue;
	    			/*Skip unrelated binary*/
	    			if(!ze.isDirectory()) {
		    			switch(ze.getName()) {		    				
		    				case "bin/mysqld-x86":
		    				case "bin/php-x86":
		    				case "bin/lighttpd-x86":
		    				case "bin/msmtp-x86":
		    					// The == test works because getCpuArch returns literals. On MIPS
		    					// or Unknown neither variant is skipped.
		    					if(SystemUtils.getCpuArch()=="ARM") continue;
		    					break;			    				
		    				case "bin/mysqld-arm":
		    				case "bin/php-arm":
		    				case "bin/lighttpd-arm":
		    				case "bin/msmtp-arm":
		    					if(SystemUtils.getCpuArch()=="x86") continue;
		    					break;			    					
		    			}
	    			}
	    			
	    			String []dirs;
	    			if(container!=null) {
		    			dirs = ze.getName().split("/");
		    			// Views may only be changed on the UI thread, so the row update is posted
		    			// with the entry's path parts and index.
		    			activity.runOnUiThread(new ScrollToEndTask(this,idx,dirs));
		    			idx++;
	    			}
	    			if(ze.isDirectory()) {
	    				ensureDirectory(ze.getName());
	    			} else {
		    			// The temp file sits in destDir, so a partly written file never replaces
		    			// an existing one, and the rename stays on one filesystem.
		    			tmpFile=File.createTempFile("decompress", ".tmp", destDir);
		    			os=new BufferedOutputStream(new FileOutputStream(tmpFile));
		    			copyStream(zis, os, buffer, bufferSize);
		    			zis.closeEntry();
		    			os.close();
		    			
		    			String binaryName;
		    			/*Remove binary extension aka "-arm" or "-x86"*/
		    			switch(ze.getName()) {		    				
		    				case "bin/mysqld-x86":
		    				case "bin/php-x86":
		    				case "bin/lighttpd-x86":
		    				case "bin/msmtp-x86":
		    				case "bin/mysqld-arm":
		    				case "bin/php-arm":
		    				case "bin/lighttpd-arm":
		    				case "bin/msmtp-arm":		    					
		    					// Dropping the last four characters strips the suffix, so
		    					// bin/php-arm becomes bin/php.
		    					binaryName=ze.getName().substring(0,ze.getName().length()-4);
		    					break;
		    				default:
		    					binaryName=ze.getName();
		    			}		
		    			File destFile=new File(this.destDir+"/"+binaryName);
		    			// Parents are created here because a file entry may come before its
		    			// directory entry, or have none.
		    			destFile.getParentFile().mkdirs();
		    			if(!tmpFile.renameTo(destFile))
		    				throw new IOException("Cannot write "+binaryName);
		    			// Clearing both tells the finally block there is nothing left to delete or
		    			// close.
		    			tmpFile=null;
		    			os=null;
	    			}
	    		}
	    		zis.close();
	    		zis=null;
	    	} catch(IOException ex) {
	    		throw new RuntimeException(ex);
	    	} finally {
	    		// Cleanup errors are ignored so they cannot hide the exception being thrown.
	    		try {
		    		if(tmpFile!=null)
		    			tmpFile.delete();
		    		if(os!=null)
		    			os.close();
			    	if(zis!=null) {
			    		zis.closeEntry();
			    		zis.close();
			    	}
	    		} catch(Exception ex) {
	    		}
	    	}
	}
}
