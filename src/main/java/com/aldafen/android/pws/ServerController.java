/*
 * Finds, starts and stops the bundled database, web and PHP server processes, and reads their
 * settings. Processes are found by scanning /proc for command lines that begin with dataDir/bin/,
 * and isRunning, getPidByName, stopServer and startServer all redo that scan. Killing and starting
 * pick su or sh from the web_root or db_root preference. Ports are read from lighttpd.conf and
 * my.cnf, and getServerStatus asks webinfo.php on the local admin port using the credentials in
 * dataDir/.auth.
 */
package com.aldafen.android.pws;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class ServerController {
	
	private Context context;
	private String dataDir;
	private AppPreferences settings;
		
	public ServerController(Context ctx) {
		this.context = ctx;
		this.dataDir = ctx.getApplicationInfo().dataDir;
		this.settings = new AppPreferences(this.context);
	}	
	
	/**
	 * List running server processes
	 * @return Map of PID to process type (DB, PHP or WEB)
	 */
	public Map getRunningProcesses() {	
		Map<String,String> processes=new HashMap<String,String>();
		try {
			// Only numeric /proc entries are process directories; find() with the anchor accepts
			// any name that starts with a digit.
			Pattern numberPattern=Pattern.compile("^\\d+");
			String[] procFS = new File("/proc").list();
			Matcher pidMatcher;
			String cmdLine=null;
			RandomAccessFile readCmd;
			String procName;
			String processType=null;
			for (String p : procFS) { 
				pidMatcher=numberPattern.matcher(p);
				if(pidMatcher.find()) {
					try {
						readCmd=new RandomAccessFile("/proc/"+p+"/cmdline","r");
						// cmdline holds the arguments separated by NUL bytes with no newline, so
						// readLine normally returns the whole command line.
						cmdLine=readCmd.readLine();
						readCmd.close();
					} catch(IOException ex) {
						// The process ended, or its cmdline can't be read: only it is skipped.
						continue;
					}
					if(cmdLine!=null) {												
						// NULs become spaces so the group stops at the end of the executable name;
						// for example, dataDir/bin/lighttpd followed by its arguments gives
						// lighttpd.
						Matcher binMatcher=Pattern.compile("^"+this.dataDir+"/bin/([^\\s]*)").matcher(cmdLine.replace("\0", " "));
						if(binMatcher.find()) {																	
							procName=binMatcher.group(1);							
							switch(procName) {								
								case "mysqld":
									processType="DB";
									break;
								case "lighttpd":
									processType="WEB";
									break;									
								case "php":
									processType="PHP";
									break;
								default:
									processType=null;
							}
							// Other binaries under bin, such as msmtp, are left out of the map.
							if(processType!=null)
								processes.put(p,processType);
						}
					}																
				}
			}
		} catch(Exception ex) {				
		}					
		return processes;
	}
	
	/**
	 * Kill Process
	 * @param processType WEB or DB, selects whether su is used
	 * @param pid id of the process to kill
	 */
	public void killProcess(String processType, String pid) {
		try {		
			if(pid!=null) {
				Process pr;
				String[] command;
				// Any type other than WEB, including DB and PHP, uses the db_root preference.
				boolean useSu=settings.getBoolean("WEB".equals(processType)?"web_root":"db_root");
				if(useSu)
					command=new String[] {"su","-c","kill " + pid};
				else 
					command=new String[] {"sh","-c","kill " + pid};
								
				pr=Runtime.getRuntime().exec(command);
				// Waits for kill to finish before the log is removed.
				pr.waitFor();
				// Deleting the log makes a later LogDialog treat that server's log as absent;
				// every non-WEB type removes db.log.
				File log=new File(this.dataDir+"/tmp/"+(processType.equals("WEB")?"web":"db")+".log");
				if(log.exists()) {
					log.delete();
				}
			}
		} catch(Exception ex) {
		}
	}
	
	
	
	public boolean isRunning(String processType) {
		Map<String,String>running=getRunningProcesses();
		// Each call rescans /proc, so the answer reflects the moment of the call.
		return running.containsValue(processType);						  
	}
	
	public String getPidByName(String processType) {
		Map<String,String>running=getRunningProcesses();
		for(Map.Entry<String,String>entry : running.entrySet()) {
			// Returns the first match in HashMap iteration order, so with several processes of one
			// type which PID comes back is not fixed.
			if(entry.getValue().equals(processType))
				return entry.getKey();
		}		
		return null;
	}
		
	/**
	 * List all available ip, interface
	 * @return Map of interface name to IP address
	 */
	public Map getNetworkAddresses() {
		Map<String,String> map=new HashMap<String,String>();
		// localhost is always present. Other entries are keyed by interface display name, so an
		// interface with several usable addresses keeps only the last one seen.
		map.put("localhost","127.0.0.1");
		Enumeration<NetworkInterface> interfaces;
		Enumeration<InetAddress> addrs;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
			while(interfaces.hasMoreElements()) {
				NetworkInterface iface = interfaces.nextElement();
				addrs = iface.getInetAddresses();			
				while(addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// Link-local and loopback addresses are skipped; global IPv6 addresses are
					// kept.
					if (!addr.isLinkLocalAddress() && !addr.isLoopbackAddress()) {													
						map.put(iface.getDisplayName(),addr.getHostAddress().toString());					
					}
				}
			}
		} catch (SocketException e) {
		}
		return map;
	}
	
	/**
	 * Get web server port number from lighttpd.conf
	 * @return port, or null if not found
	 */
	public String getWebPort() {
		BufferedReader br;		
		String port=null;
		try {
			br=new BufferedReader(new FileReader(this.dataDir+"/bin/lighttpd.conf"));
			String line;
			// Captures the text after = up to a # or ; and trims it, so "server.port = 8080 # web"
			// gives 8080. Only the first matching line is used, and a line that starts with # does
			// not match.
			Pattern serverPort=Pattern.compile("^\\s*server\\.port\\s*=\\s*([^#;]*)");
			while((line=br.readLine())!=null) {
				Matcher matcher=serverPort.matcher(line);
				if(matcher.find()) {
					port=matcher.group(1).trim();
					break;
				}
			}	
			br.close();
		} catch(Exception ex) {
		}
		return port;
	}
	
	/**
	 * Stop a server (web or db)
	 * @param processType
	 */
	public void stopServer(String processType) {
		// Only the first PID found for the type is killed.
		String pid=getPidByName(processType);
		if(pid!=null) {
			killProcess(processType,pid);
		}
	}

	/**
	 * Try to start a server (web or db)
	 * @param processType
	 * @return int Value returned by PWS.start, or 0 if already running
	 */
	public int startServer(String processType) {
		int result=0;
		boolean running;
		running=getPidByName(processType)!=null;		
		// A type with any process already running is not started again, and 0 is returned.
		if(!running) {
			boolean useSu=settings.getBoolean("WEB".equals(processType)?"web_root":"db_root");
			// The first argument is 1 for su and 0 for sh; the second is 1 for WEB and 2 for any
			// other type.
			result=PWS.start(useSu?1:0,"WEB".equals(processType)?1:2);
			// Only a positive result is handed to ExitRunnable. Its thread is a daemon named after
			// the type, so it does not keep the process alive.
			if(result>0) {
				Thread t=new Thread(new ExitRunnable(this, result));
				t.setName(processType);
				t.setDaemon(true);
				t.start();
			}
		}
		return result;
	}
	
	
	/**
	 * Get mysql port number from my.cnf
	 * @return port, or null if not found
	 */
	public String getDbPort() {
		BufferedReader br;		
		String port=null;
		try {
			br=new BufferedReader(new FileReader(this.dataDir+"/bin/my.cnf"));
			String line;
			// Same parsing as getWebPort, but the first "port =" line in any section of my.cnf
			// wins.
			Pattern serverPort=Pattern.compile("^\\s*port\\s*=\\s*([^#;]*)");
			while((line=br.readLine())!=null) {
				Matcher matcher=serverPort.matcher(line);
				if(matcher.find()) {
					port=matcher.group(1).trim();
					break;
				}
			}	
			br.close();
		} catch(Exception ex) {
		}
		return port;
	}

	/**
	 * Get web server status
	 * @return Map with uptime, traffics, total_connections and current_connections
	 */
	public Map getServerStatus() {
		HttpParams httpParams = new BasicHttpParams();
        Map<String,String> result = new HashMap<String,String>();
		
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
	    HttpProtocolParams.setUseExpectContinue(httpParams, false);
	 
	    HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
	    HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
	 
	    ConnManagerParams.setMaxTotalConnections(httpParams, 100);
	    ConnManagerParams.setTimeout(httpParams, 30 * 1000);		
	    DefaultHttpClient httpClient=new DefaultHttpClient(httpParams);
	    try {
	    	// The admin port comes from WebAdminFragment, not from lighttpd.conf.
	    	String port=WebAdminFragment.getWebAdminPort(this.context.getApplicationContext());
	        String line;
	        BufferedReader br=new BufferedReader(new FileReader(this.dataDir+"/.auth"));
			line=br.readLine().trim();
			// The first line of .auth is split on colons as user:password; a missing or short line
			// throws, and the empty map is returned.
			String authInfo[]=line.split(":");
			br.close();	
			httpClient.getCredentialsProvider().setCredentials(
				new AuthScope("127.0.0.1",Integer.parseInt(port)),
				new UsernamePasswordCredentials(authInfo[0], authInfo[1]));
	        String apiUrl="http://127.0.0.1:"+port+"/webinfo.php";
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	        nameValuePairs.add(new BasicNameValuePair("pass", authInfo[1]));
	        HttpPost httpPost = new HttpPost(apiUrl);
	        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse httpResponse = httpClient.execute(httpPost);
	        HttpEntity httpEntity = httpResponse.getEntity();	        
	        if (httpResponse.getStatusLine().getStatusCode() == 200 && httpEntity != null) {
	            String webInfo=EntityUtils.toString(httpEntity);
	            // The body must be a JSON array whose first four values are read in order as
	            // uptime, traffics, total and current connections.
	            JSONArray arr=new JSONArray(webInfo);
	            result.put("uptime",arr.getString(0));
	            result.put("traffics",arr.getString(1));
	            result.put("total_connections",arr.getString(2));
	            result.put("current_connections",arr.getString(3));
	        }
	    } catch(Exception ex) {
	    	// Any failure returns the map as filled so far, which may be empty or, if the array is
	    	// short, partly filled.
	    	return result;
	    } finally {
	        // Runs on both the success and failure paths, so the client's connections are always
	        // released.
	        httpClient.getConnectionManager().shutdown();
	    }
	    return result;
	}
}
