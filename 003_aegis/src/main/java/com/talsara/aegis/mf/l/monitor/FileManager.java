/*
 * Static helpers for device files and for turning policy-set XML text into PolicySet objects. The
 * file helpers (copy, make directories, recursive delete, exists, list) report failure as false or
 * null and pass exceptions to Logger instead of throwing. Both parsers follow one pattern: build a
 * DOM from the string's UTF-8 bytes with a factory that has external-entity features turned off,
 * read the first text of a few header tags, then build one Policy per policy element; any
 * exception yields null. getAegisPath caches the app files directory in dataDir, and Logger
 * depends on that cache, so file logging starts only once some caller has passed a non-null
 * Context.
 */
package com.talsara.aegis.mf.l.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.talsara.aegis.mf.l.constant.Application;
import com.talsara.aegis.mf.l.constant.Password;
import com.talsara.aegis.mf.l.constant.Policy;
import com.talsara.aegis.mf.l.constant.PolicySet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FileManager {
	private static final String TAG = "d";
	
	/**
	 * Set lazily by getAegisPath on its first call with a non-null context and never reset; while
	 * it is null, getAegisPath returns null for non-temp paths and Logger skips its file output.
	 */
	public static String dataDir;
	
	/**
	 * Copies with FileChannel.transferTo and returns true only when that call completes without
	 * IOException; a null or empty path returns false before any file is opened.
	 */
	public static boolean copyFile(String srFile, String dtFile) {
		boolean result = false;
		if (srFile == null || srFile.isEmpty()) {
			return false;
		}
		if (dtFile == null || dtFile.isEmpty()) {
			return false;
		}
		
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		FileChannel src = null;
		FileChannel dst = null;
		try {
			// The source is opened before the destination, so a missing source throws here and
			// leaves dtFile neither created nor truncated.
			inputStream = new FileInputStream(srFile);
			src = inputStream.getChannel();
			
			outputStream = new FileOutputStream(dtFile);
			dst = outputStream.getChannel();
			
			src.transferTo(0, src.size(), dst);
			
			result = true;
		} catch(IOException e) {
			Logger.logException(TAG, e);
		} finally {
			// Channels are closed before their streams, each in its own try, so one failing close
			// does not stop the others.
			if (dst != null) {
				try {
					dst.close();
				} catch (IOException e) {}
			}
			if (src != null) {
				try {
					src.close();
				} catch (IOException e) {}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}
		
		return result;
	}
	
	public static boolean makeDirs(String path) {
		// Returns true when the path already exists, whether as a directory or a plain file, or
		// when mkdirs creates it with every missing parent; a null path throws inside the try and
		// yields false.
		try {
			File dir = new File(path);
			if (dir.exists()) {
				return true;
			}
			
			return dir.mkdirs();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		
		return false;
	}
	
	public static boolean deleteRecursive(String path) {
		// Empties a directory depth-first but never deletes the starting directory itself, only
		// what is under it. A missing path, or a directory that cannot be listed, counts as
		// success. The returned flag is the result of the last child's delete, and stays true when
		// every child is skipped.
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		if (file.isFile()) {
			boolean result = file.delete();
			Logger.logDebug(TAG, "delete: " + file.getPath() + ": " + result);
			return result;
		}
			
		File[] childrens = file.listFiles();
		if (childrens == null) {
			return true;
		}
		
		boolean result = true;
		
		// Children named Aegis, obb or Android are skipped at every depth, so under /x the file
		// /x/a.txt is removed while /x/Android/data survives.
		for (File f : childrens) {
			if ("Aegis".equals(f.getName())) {
				continue;
			}
			if ("obb".equals(f.getName())) {
				continue;
			}
			if ("Android".equals(f.getName())) {
				continue;
			}
			
			// A subdirectory is emptied first because File.delete fails on a non-empty directory;
			// the recursive call's result is ignored, and a subdirectory still holding a skipped
			// child fails its own delete.
			if (f.isDirectory()) {
				deleteRecursive(f.getPath());
			}
			result = f.delete();
			
			Logger.logDebug(TAG, "delete: " + f.getPath() + ": " + result);
		}
		
		return result;
	}
	
	public static boolean fileExists(String path) {
		boolean result = false;
		
		// A null path throws inside the try and gives false.
		try {
			File file = new File(path);
			result = file.exists();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		
		return result;
	}

	/**
	 * 외부 엔티티를 처리하지 않는 파서 팩토리 (지원하지 않는 파서에서는 설정 무시)
	 * @return
	 */
	private static DocumentBuilderFactory newSafeFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// If the parser rejects the first feature, the exception skips the second setFeature,
			// leaving it at the parser's default.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {}
		return factory;
	}

	/**
	 * xml policySet 파라미터 파싱
	 * @param xml
	 * @return
	 */
	public static PolicySet parsePolicySet(String xml) {
		// Each header field takes the text of the first matching tag anywhere under the root. A
		// missing tag leaves the field at its PolicySet default, while an empty tag has no first
		// child, so getNodeValue throws NullPointerException and the whole call returns null.
		PolicySet sets = new PolicySet();
		InputStream istream = null;
		try {
			
			DocumentBuilderFactory factory = newSafeFactory();
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    // A null xml throws here, and the general catch turns it into a null result.
		    istream = new ByteArrayInputStream(xml.getBytes("utf-8"));
		    Document doc = builder.parse(istream);
		    Element root = doc.getDocumentElement();
		    
		    NodeList psTypes = root.getElementsByTagName("policySetType");
		    if (psTypes.getLength() > 0) {
		    	sets.type = psTypes.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psIds = root.getElementsByTagName("enterpriseAppPolicySetId");
		    if (psIds.getLength() > 0) {
		    	sets.id = psIds.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psNames = root.getElementsByTagName("enterpriseAppPolicySetName");
		    if (psNames.getLength() > 0) {
		    	sets.name = psNames.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psTimes = root.getElementsByTagName("enterpriseAppPolicySetApplyTime");
		    if (psTimes.getLength() > 0) {
		    	sets.time = psTimes.item(0).getFirstChild().getNodeValue();
		    }
		    
		    // getElementsByTagName searches all descendants in document order, so nested
		    // enterpriseAppPolicy elements each become their own Policy as well.
		    NodeList items = root.getElementsByTagName("enterpriseAppPolicy");
		    for (int i=0; i<items.getLength(); i++) {
		    	Policy policy = new Policy();
		    	
		    	Node item = items.item(i);
		    	// Child nodes include whitespace text nodes, whose names (#text) match no branch
		    	// and are ignored. When a child name repeats, the last occurrence overwrites the
		    	// earlier value.
		    	NodeList elements = item.getChildNodes();
		    	
		    	for (int j=0; j<elements.getLength(); j++) {
		    		Node element = elements.item(j);
		    		String name = element.getNodeName();
		    		if ("key".equals(name)) {
		    			String value = element.getFirstChild().getNodeValue();
		    			policy.name = value;
		    		} else if ("desc".equals(name)) {
		    			String value = element.getFirstChild().getNodeValue();
		    			policy.desc = value;
		    		} else if ("value".equals(name)) {
		    			String value = element.getFirstChild().getNodeValue();
		    			policy.value = value;
		    		}
		    	}
		    	
		    	sets.policies.add(policy);
		    }
		    
		} catch (ParserConfigurationException e) {
			Logger.logException(TAG, e);
			return null;
		} catch (SAXException e) {
			Logger.logException(TAG, e);
			return null;
		} catch (IOException e) {
			Logger.logException(TAG, e);
			return null;
		} catch (Exception e) {
			Logger.logException(TAG, e);
			return null;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {}
			}
		}
		
		return sets;
	}
	
	/**
	 * 외부 저장 장치 경로
	 * @param context
	 * @param path
	 * @return
	 */
	public static String getStoragePath(Context context, String path) {
		// Up to API level 10 the result is under the app's internal files directory; later levels
		// use external storage and return null when it is not mounted. path is appended as is, so
		// "/x" gives <dir>/x.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return context.getFilesDir().toString() + path;
		} else {
			String stat = Environment.getExternalStorageState();
			if(!stat.equals(Environment.MEDIA_MOUNTED)) {
				return null;
			}

			return Environment.getExternalStorageDirectory().getPath() + path;
		}
	}
	

	/**
	 * 바로 하위의 파일을 리스트
	 * @param path
	 * @return
	 */
	public static File[] listFiles2(String path) {
		// Returns the immediate children exactly as File.listFiles gives them, or null when the
		// path is not a directory that can be listed.
		File p = new File(path);
		File[] list = p.listFiles();
		
		if (list != null) {
			int length = list.length;
			for (int i=0; i<length; i++) {
				boolean isFile = list[i].isFile();
				if (isFile) {
					break;
				}
			}
		}
		return list;
	}

	/**
	 * APK 파일에서 PackageName 가져오기
	 * @param context
	 * @param filePath
	 * @return
	 */
	public static String getApkPackageName(Context context, String filePath) {
		String result = null;
		try {
			// getPackageArchiveInfo returns null for an archive it cannot parse; the
			// NullPointerException on info.packageName is caught and the method returns null.
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath, 0);
			result = info.packageName;
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		
		return result;
	}

	/**
	 * 에지스 경로 가져오기
	 * @param context
	 * @param path
	 * @return
	 */
	public static String getAegisPath(Context context, String path) {
		String rootDir;
		// Only the exact string "/Aegis/temp/" resolves under external storage. Every other path
		// resolves under the cached files directory, so "/Aegis/log/" gives <filesDir>/Aegis/log/.
		// A null context works once dataDir is cached; before that it returns null.
		if ("/Aegis/temp/".equals(path)) {
			rootDir = Environment.getExternalStorageDirectory().getPath();
		} else {
			if (dataDir == null) {
				if (context == null) {
					return null;
				}
				dataDir = context.getFilesDir().getPath();
			}
			rootDir = dataDir;
		}
		
		return rootDir + path;
	}

	/**
	 * xml policySet 파라미터 파싱
	 * @param xml
	 * @return
	 */
	public static PolicySet parseTaskPolicySet(String xml) {
		// Follows the same scheme as parsePolicySet, but adds commandId and taskId headers, uses
		// shorter tag names, and lets each policy also carry password settings and application
		// lists.
		PolicySet sets = new PolicySet();
		InputStream istream = null;
		
		try {
			DocumentBuilderFactory factory = newSafeFactory();
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    istream = new ByteArrayInputStream(xml.getBytes("utf-8"));
		    Document doc = builder.parse(istream);
		    Element root = doc.getDocumentElement();

		    NodeList commandIds = root.getElementsByTagName("commandId");
		    if (commandIds.getLength() > 0) {
		    	sets.commandId = commandIds.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList taskIds = root.getElementsByTagName("taskId");
		    if (taskIds.getLength() > 0) {
		    	sets.taskId = taskIds.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psTypes = root.getElementsByTagName("policySetType");
		    if (psTypes.getLength() > 0) {
		    	sets.type = psTypes.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psIds = root.getElementsByTagName("policySetId");
		    if (psIds.getLength() > 0) {
		    	sets.id = psIds.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psNames = root.getElementsByTagName("policySetName");
		    if (psNames.getLength() > 0) {
		    	sets.name = psNames.item(0).getFirstChild().getNodeValue();
		    }
		    
		    NodeList psTimes = root.getElementsByTagName("policySetApplyTime");
		    if (psTimes.getLength() > 0) {
		    	sets.time = psTimes.item(0).getFirstChild().getNodeValue();
		    }
		    
		    // Matches only elements named exactly policy, not enterpriseAppPolicy.
		    NodeList items = root.getElementsByTagName("policy");
		    for (int i=0; i<items.getLength(); i++) {
		    	Policy policy = new Policy();
		    	
		    	Node item = items.item(i);
		    	NodeList elements = item.getChildNodes();
		    	
		    	for (int j=0; j<elements.getLength(); j++) {
		    		Node element = elements.item(j);
		    		String name = element.getNodeName();
		    		if ("key".equals(name)) {
		    			String value = element.getFirstChild().getNodeValue();
		    			policy.name = value;
		    		} else if ("desc".equals(name)) {
		    			String value = element.getFirstChild().getNodeValue();
		    			policy.desc = value;
		    		} else if ("value".equals(name)) {
		    			String value = element.getFirstChild().getNodeValue();
		    			policy.value = value;
		    		} else if ("password".equals(name)) {
		    			// Only children whose names appear in modulesList become Password entries,
		    			// in document order. Other names and whitespace nodes are dropped, and a
		    			// listed child with no text makes the whole call return null.
		    			NodeList modules = elements.item(j).getChildNodes();
				    	String[] modulesList = {"screenLock", "minLength", "quality", "historyLength", "failCount", "expirationTimeout"};
				    	
		    			for (int module_index = 0; module_index < modules.getLength(); module_index++) {
				    		Node module = modules.item(module_index);
				    		String module_name = module.getNodeName();
				    		
				    		for (String item_name : modulesList) {
				    			if (module_name.equals(item_name)) {
				    				Password password = new Password();
					    			password.name = module_name;
					    			password.value = module.getFirstChild().getNodeValue();
					    			policy.passwords.add(password);
					    			
					    			break;
				    			}
				    		}
				    	}
		    		} else if ("appList".equals(name) || "exceptionAppList".equals(name)) {
		    			// Only appInfo children are read. Each becomes one Application, added to
		    			// exceptionAppList or appList according to the parent element's name.
		    			NodeList appList = elements.item(j).getChildNodes();
		    			for (int aIndex=0; aIndex<appList.getLength(); aIndex++) {
		    				if ("appInfo".equals(appList.item(aIndex).getNodeName())) {
		    					NodeList appInfo = appList.item(aIndex).getChildNodes();
	    						Application temp = new Application();
		    					for (int bIndex=0; bIndex<appInfo.getLength(); bIndex++) {
		    						Node node = appInfo.item(bIndex);
		    						String nodeRealName = node.getNodeName();
		    						
		    						Node node2 = node.getFirstChild();
		    						// Unlike the other fields in this method, an empty app field
		    						// is skipped instead of failing the parse, so that Application
		    						// field keeps its default.
		    						if (node2 == null) {
		    							continue;
		    						}
		    						if ("appType".equals(nodeRealName)) {
		    							String value = node2.getNodeValue();
		    			    			temp.type = value;
		    					    } else if ("appId".equals(nodeRealName)) {
		    					    	String value = node2.getNodeValue();
					    			    temp.packageName = value;
					    			} else if ("appName".equals(nodeRealName)) {
					    				String value = node2.getNodeValue();
					    			    temp.appName = value;
					    			} else if ("size".equals(nodeRealName)) {
					    				String value = node2.getNodeValue();
					    				temp.size = value;
					    			} else if ("version".equals(nodeRealName)) {
					    				String value = node2.getNodeValue();
					    				temp.version = value;
					    			} else if ("desc".equals(nodeRealName)) {
					    				String value = node2.getNodeValue();
					    				temp.desc = value;
					    			}
		    					}
		    					if ("exceptionAppList".equals(name)) {
		    						policy.exceptionAppList.add(temp);
		    					} else {
		    						policy.appList.add(temp);
		    					}
		    				}
		    			}
		    		}
		    	}
		    	
		    	sets.policies.add(policy);
			}
			
		} catch (ParserConfigurationException e) {
			Logger.logException(TAG, e);
			return null;
		} catch (SAXException e) {
			Logger.logException(TAG, e);
			return null;
		} catch (IOException e) {
			Logger.logException(TAG, e);
			return null;
		} catch (Exception e) {
			Logger.logException(TAG, e);
			return null;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {}
			}
		}
		
		return sets;
	}
}
