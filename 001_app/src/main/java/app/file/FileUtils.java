/*
 * Static helpers for an Android app that format byte counts, copy, create, delete and check files
 * and folders, build storage paths, read a text file into a string, and turn XML text into
 * Application lists and PolicySet objects. The three XML parsers follow one pattern: a
 * DocumentBuilderFactory prepared by disableExternalEntities, the string encoded as UTF-8 into an
 * in-memory stream, then tag-name lookups whose first child value is copied into model fields. The
 * path helpers share the static filesDir, which initFilesDir or the first getAegisPath call with a
 * non-null context fills and which resolvePath only reads, so one of those two must run before
 * resolvePath. Most failures are passed to Logger.logException and reported as false, null or an
 * empty string instead of being thrown.
 */
package app.file;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.talsara.aegis.mf.s.constant.Application;
import com.talsara.aegis.mf.s.constant.Password;
import com.talsara.aegis.mf.s.constant.Policy;
import com.talsara.aegis.mf.s.constant.PolicySet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FileUtils {
	/**
	 * Tag given to every Logger call in this class.
	 */
	public static final String logTag = "e";
	
	/**
	 * Lowercase and without a leading dot, so any comparison must use the same form.
	 */
	public static final String[] imageExtensions = new String[] { 
		"png", "jpg", "jpeg",
		"gif", "bmp"
	};
	
	/**
	 * Picks the largest 1024-based unit the size reaches and formats with at most two fraction
	 * digits. For example, 1536 is below 1024*1024, so the KB branch gives 1536/1024 = "1.5 KB".
	 * 1,234,567 bytes gives 1.1773… and prints as "1.18 MB". Zero and negative sizes return "0 B".
	 * DecimalFormat uses the default locale with grouping, so 1023 prints as "1,023 B" in an
	 * English locale.
	 */
	public static String formatSize(long size) {
		if (0 >= size) {
			return "0 B";
		}
		
		try {
			NumberFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			
			final double fsize = size;
			
			if (1024 > fsize) {
				return df.format(size) + " B";
			} else if (1024 * 1024 > fsize) {
				return df.format(fsize / 1024) + " KB";
			} else if (1024 * 1024 * 1024 > fsize) {
				return df.format(fsize / (1024 * 1024)) + " MB";
			} else if (1024L * 1024 * 1024 * 1024 > fsize) {
				return df.format(fsize / (1024L * 1024 * 1024)) + " GB";
			} else {
				return df.format(fsize / (1024L * 1024 * 1024 * 1024)) + " TB";
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}
		
		// Only reached when formatting throws, so callers see an empty string rather than null.
		return "";
	}
	
	/**
	 * Returns false for a null or empty path on either side without opening anything.
	 */
	public static boolean copyFile(String src, String dst) {
		if (null == src || src.isEmpty()) {
			return false;
		}
		
		if (null == dst || dst.isEmpty()) {
			return false;
		}
		
		FileInputStream i = null;
		FileOutputStream o = null;
		
		FileChannel s = null;
		FileChannel d = null;
		
		boolean ret = false;
		
		try {
			// The source is opened first, so a missing source throws before the destination is
			// created or truncated.
			i = new FileInputStream(src);
			s = i.getChannel();
			
			// FileOutputStream truncates an existing destination file.
			o = new FileOutputStream(dst);
			d = o.getChannel();
			
			// ret becomes true as soon as this single transferTo call returns without an
			// IOException.
			s.transferTo(0, s.size(), d);
			
			ret = true;
		} catch (IOException e) {
			Logger.logException(logTag, e);
		} finally {
			// Channels are closed before their streams, destination before source. Close failures
			// are ignored and do not change ret.
			if (null != d) {
				try {
					d.close();
				} catch (IOException e) {
				}
			}
			
			if (null != s) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			
			if (null != o) {
				try {
					o.close();
				} catch (IOException e) {
				}
			}
			
			if (null != i) {
				try {
					i.close();
				} catch (IOException e) {
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * A path that already exists returns true, even if it is a plain file. A null path makes the
	 * File constructor throw NullPointerException, which is caught and reported as false.
	 */
	public static boolean makeDirs(String path) {
		boolean ret = false;

		try {
			File f = new File(path);

			if (f.exists()) {
				return true;
			}

			ret = f.mkdirs();
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}

		return ret;
	}
	
	/**
	 * 폴더 및 파일 삭제 함수
	 * @param path : 삭제할 폴더 또는 파일의 path
	 */
	public static boolean deleteFiles(String path) {
		// Only the contents of a folder are removed; the folder itself is left in place.
		File target = new File(path);
		
		if (!target.exists()) {
			// A missing path counts as already deleted.
			return true;
		}
		
		// 단일 파일 삭제
		if (target.isFile()) {
			boolean ret = target.delete();
			Logger.logDebug(logTag, "delete: " + target.getPath() + ": " + ret);
			return ret;
		}
		
		// 폴더 내 파일 삭제
		File[] files = target.listFiles();
		// listFiles gives null when the folder cannot be read, and that case also reports success.
		if (null == files) {
			return true;
		}
		
		// Each delete overwrites ret, so the value returned is the outcome of the last entry
		// handled. An empty folder returns true.
		boolean ret = true;
		for (File f : files) {
			// 아래 폴더는 삭제하지 않음.
			if ("Aegis".equals(f.getName()) || "obb".equals(f.getName()) || "Android".equals(f.getName()) ) {
				continue;
			}
			
			if (f.isDirectory()) {
				// Subfolders are emptied first because File.delete fails on a non-empty directory.
				// The recursive result is not used.
				deleteFiles(f.getPath());
			}
			
			ret = f.delete();
			Logger.logDebug(logTag, "delete: " + f.getPath() + ": " + ret);
		}
		
		return ret;
	}
	
	/**
	 * 파일의 존재 여부를 확인한다.
	 * @param fName : 확인하고자 하는 파일의 path
	 */
	public static boolean fileExists(String fName) {
		// A null name makes the File constructor throw NullPointerException, which is logged and
		// turned into false.
		boolean ret = false;
		try {
			File f = new File(fName);
			ret = f.exists();
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}
		
		return ret;
	}
	
	/**
	 * 외부 엔티티를 읽지 않도록 설정한다. 지원하지 않는 파서에서는 그대로 둔다.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory dbf) {
		try {
			// General and parameter entities are separate SAX features. If the first setFeature
			// throws, the second one is never tried.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
	}
	
	/**
	 * XML 문자열에서 앱 리스트를 파싱하는 메소드
	 */
	public static ArrayList<Application> parseAppList(String xmlPath) {
		// xmlPath holds the XML text itself, not a file path.
		ArrayList<Application> appArray = null;
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;
		Element documentElement = null;
		Application appInfo;

		ByteArrayInputStream is = null;
		try {
			NodeList enterpriseAppList = null;
			NodeList appStatusList = null;
			NodeList appInfoList = null;

			dbf = DocumentBuilderFactory.newInstance();
			// Must run before newDocumentBuilder, because the builder takes its settings from the
			// factory at creation.
			disableExternalEntities(dbf);
			db = dbf.newDocumentBuilder();

			is = new ByteArrayInputStream(xmlPath.getBytes("utf-8"));

			doc = db.parse(is);
			documentElement = doc.getDocumentElement();

			// getElementsByTagName matches descendants at any depth in document order, not only
			// direct children of the root.
			enterpriseAppList = documentElement.getElementsByTagName("enterpriseApp");
			int intAppCnt = enterpriseAppList.getLength();
			// The list is created only when at least one enterpriseApp exists. With none, the loop
			// is skipped and null is returned, the same value a parse failure gives.
			if (0 < intAppCnt) {
				appArray = new ArrayList<Application>();
			}

			for (int i = 0; i < intAppCnt; ++i) {
				appStatusList = enterpriseAppList.item(i).getChildNodes();

				appInfo = new Application();

				// Children include whitespace text nodes. These have no children, so item(0) is
				// null and they are skipped at the check below.
				for (int j = 0; j < appStatusList.getLength(); ++j) {
					Node appInfoNode = appStatusList.item(j);
					appInfoList = appInfoNode.getChildNodes();
					Node itemNodeValue = appInfoList.item(0);

					// An empty element such as <desc/> also has no child, so its field keeps the
					// value the Application constructor gave it.
					if (null == itemNodeValue) {
						continue;
					}

					if (appInfoNode.getNodeName().equals("appName")) {
						// Only the element's first child node is read, so text split into several
						// nodes yields just the first piece.
						appInfo.label = appInfoList.item(0).getNodeValue();
					} else if (appInfoNode.getNodeName().equals("appId")) {
						appInfo.packageName = appInfoList.item(0).getNodeValue();
					} else if (appInfoNode.getNodeName().equals("desc")) {
						appInfo.description = appInfoList.item(0).getNodeValue();
					} else if (appInfoNode.getNodeName().equals("size")) {
						appInfo.size = appInfoList.item(0).getNodeValue();
					} else if (appInfoNode.getNodeName().equals("version")) {
						appInfo.version = appInfoList.item(0).getNodeValue();
					} else if (appInfoNode.getNodeName().equals("icon")) {
						appInfo.icon = appInfoList.item(0).getNodeValue();
					} else if (appInfoNode.getNodeName().equals("url")) {
						appInfo.url = appInfoList.item(0).getNodeValue();
					}
				}

				// Every app from this list gets the same fixed status string "1001".
				appInfo.status = String.valueOf(1001);

				appArray.add(appInfo);
			}

			return appArray;
		} catch(ParserConfigurationException e) {
			Logger.logException(logTag, e);
		} catch(SAXException e) {
			Logger.logException(logTag, e);
		} catch(IOException e) {
			Logger.logException(logTag, e);
		} catch(NullPointerException e) {
			// Also catches a null xmlPath, since getBytes on null throws NullPointerException
			// before any parsing.
			Logger.logException(logTag, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}

		return null;
	}
	
	/**
	 * XML 문자열에서 정책을 parsing 한다.
	 */
	public static PolicySet parsePolicySet(String xmlPath) {
		// The header tags map to fields as follows: policySetType to description,
		// enterpriseAppPolicySetId to owner, enterpriseAppPolicySetName to description2, and
		// enterpriseAppPolicySetApplyTime to id2. Only the first occurrence of each tag is used. A
		// missing tag leaves its field untouched.
		PolicySet policySet = new PolicySet();
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;
		ByteArrayInputStream is = null;
		
		try {
			Element documentElement = null;
			NodeList policySetTypeList = null;
			NodeList commandIdList = null;
			NodeList policySetNameList = null;
			NodeList policySetApplyTimeList = null;
			NodeList entAppPolicyList = null;
			NodeList entAppPolicyStatusList = null;
			Policy enterprisePolicy;
            Node node;
            String strNodeName;
	        int i, j;
		
	        dbf = DocumentBuilderFactory.newInstance();
	        disableExternalEntities(dbf);
			db = dbf.newDocumentBuilder();

            is = new ByteArrayInputStream(xmlPath.getBytes("utf-8"));
			doc = db.parse(is);
            documentElement = doc.getDocumentElement();
			
            policySetTypeList = documentElement.getElementsByTagName("policySetType");
	        if(policySetTypeList.getLength() > 0) {
	            node =  policySetTypeList.item(0);
	        	// An empty element has no first child. The resulting NullPointerException falls to
	        	// the generic Exception catch, so the whole call returns null, not a partial
	        	// PolicySet.
	        	policySet.description = node.getFirstChild().getNodeValue();

	        }
	
	        commandIdList = documentElement.getElementsByTagName("enterpriseAppPolicySetId");
	        if(commandIdList.getLength() > 0) {
	            node =  commandIdList.item(0);
	        	policySet.owner = node.getFirstChild().getNodeValue();
	        }
	
	        policySetNameList = documentElement.getElementsByTagName("enterpriseAppPolicySetName");
	        if(policySetNameList.getLength() > 0) {
	            node =  policySetNameList.item(0);
	        	policySet.description2 = node.getFirstChild().getNodeValue();
	        }
	
	        policySetApplyTimeList = documentElement.getElementsByTagName("enterpriseAppPolicySetApplyTime");
	        if(policySetApplyTimeList.getLength() > 0) {
	            node =  policySetApplyTimeList.item(0);
	            policySet.id2 = node.getFirstChild().getNodeValue();
	        }

	        // Each enterpriseAppPolicy becomes one Policy, appended in document order. Its key
	        // goes to description, desc to description2 and value to owner. Whitespace text
	        // children are named "#text", so no branch takes them.
	        entAppPolicyList = documentElement.getElementsByTagName("enterpriseAppPolicy");
            for(i = 0; i < entAppPolicyList.getLength(); i++) {
            	enterprisePolicy = new Policy();
            	entAppPolicyStatusList = entAppPolicyList.item(i).getChildNodes();
            	
            	for(j = 0; j < entAppPolicyStatusList.getLength(); j++) {
            		node = entAppPolicyStatusList.item(j);
            		strNodeName = node.getNodeName();
            		
                    if("key".equals(strNodeName)) {
                		enterprisePolicy.description = node.getFirstChild().getNodeValue();

                    } else if("desc".equals(strNodeName)) {
                    	enterprisePolicy.description2 = node.getFirstChild().getNodeValue();
                    	
                    } else if("value".equals(strNodeName)) {
                    	enterprisePolicy.owner = node.getFirstChild().getNodeValue();
                    }
            	}
            	policySet.policies.add(enterprisePolicy);
            }
            
            // Returned only after every policy is added; any exception above discards the partly
            // filled object.
            return policySet;
		} catch(ParserConfigurationException e) {
			Logger.logException(logTag, e);
		} catch(SAXException e) {
			Logger.logException(logTag, e);
		} catch(IOException e) {
			Logger.logException(logTag, e);
		} catch(Exception e) {
			Logger.logException(logTag, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		
		return null;
	}

	/**
	 * Returns the external storage root followed by path, so path should start with a separator.
	 * Only MEDIA_MOUNTED qualifies; a read-only mount or an absent card returns null.
	 */
	public static String getExternalPath(Context context, String path) {
        // We can read and write the media
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getPath() + path;
		} else {
			return null;
		}
	}

	/**
	 * The array from listFiles is returned as is: null when target is not a folder or cannot be
	 * read, otherwise both files and subfolders in no guaranteed order.
	 */
	public static File[] listFiles4(String target) {
		File folder = new File(target);
		File[] files = folder.listFiles();
		
		if (null != files) {
			for (File f : files) {
				if (f.isFile()) {
					break;
				}
			}
		}
		return files;
	}

	public static String getArchivePackageName(Context context, String strPath) {
		String ret = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Flag 0 requests no extra package details. When the archive cannot be parsed, this
			// returns null, and the NullPointerException on the next line is caught so the method
			// returns null.
			PackageInfo ai = pm.getPackageArchiveInfo(strPath, 0);
			ret = ai.packageName;
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}
		
		return ret;
	}
	
	/**
	 * Shared cache of the internal files folder path. It is written by initFilesDir and by
	 * getAegisPath, and read by getAegisPath and resolvePath.
	 */
	public static String filesDir = null;
	/**
	 * The temp-folder literal is handled first and never reads or sets filesDir. On API 30 and
	 * later it goes under the app's internal files folder, which needs a non-null context. On API
	 * 29 and earlier it goes under the external storage root. Any other path is appended to the
	 * cached filesDir.
	 */
	public static String getAegisPath(Context context, String strPath) {
		String ret = null;
		
		if ("/Aegis/temp/".equals(strPath)) {
			if (Build.VERSION.SDK_INT > 29) {
				return context.getFilesDir().getPath() + strPath;
			}
			return Environment.getExternalStorageDirectory().getPath() + strPath;
		}
		
		// Once filesDir is cached, the context argument is ignored. Before that, a null context
		// returns null.
		if (null == filesDir) {
			if (null != context) {
				filesDir = context.getFilesDir().getPath();
			} else {
				return null;
			}
		}
		
		ret = filesDir + strPath;
		return ret;
	}
	
	/**
	 * Does no null check. Until filesDir is set, Java string concatenation yields "null" followed
	 * by strPath, for example "null/a" for "/a".
	 */
	public static String resolvePath(String strPath) {
		String ret = null;
		
		ret = filesDir + strPath;
		return ret;
	}
	
	/**
	 * The header tags map to fields as follows: commandId to status, taskId to endTime,
	 * policySetType to description, policySetId to owner, policySetName to description2, and
	 * policySetApplyTime to id2. The first occurrence of each tag is used.
	 */
	public static PolicySet parseCommandPolicySet(String xmlPath) {
		
		PolicySet policySet = new PolicySet();
		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		Document doc = null;
		ByteArrayInputStream is = null;
		
		try {
			Element documentElement = null;
			NodeList commandIdList = null;
			NodeList taskIdList = null;
			NodeList policySetTypeList = null;
			NodeList policySetIdList = null;
			NodeList policySetNameList = null;
			NodeList policySetApplyTimeList = null;
			NodeList policyList = null;
			NodeList policyInfoList = null;
			NodeList policySetItemsList = null;
			NodeList appInfoList = null;
			Node appInfoListItem = null;
            Node node = null;
            Policy policy;
            Application application;
            
            String strNodeName = null;
	        int i, j, k, l;
		
	        dbf = DocumentBuilderFactory.newInstance();
	        disableExternalEntities(dbf);
			db = dbf.newDocumentBuilder();

            is = new ByteArrayInputStream(xmlPath.getBytes("utf-8"));
			doc = db.parse(is);
            documentElement = doc.getDocumentElement();
            
            commandIdList = documentElement.getElementsByTagName("commandId");
            if (commandIdList.getLength() > 0) {
                node = commandIdList.item(0);
                policySet.status = node.getFirstChild().getNodeValue();
            }

            taskIdList = documentElement.getElementsByTagName("taskId");
            if (taskIdList.getLength() > 0) {
                node = taskIdList.item(0);
            	policySet.endTime = node.getFirstChild().getNodeValue();
            }
			
            policySetTypeList = documentElement.getElementsByTagName("policySetType");
	        if(policySetTypeList.getLength() > 0) {
	            node = policySetTypeList.item(0);
	        	policySet.description = node.getFirstChild().getNodeValue();
	        }
	
	        policySetIdList = documentElement.getElementsByTagName("policySetId");
	        if(policySetIdList.getLength() > 0) {
	            node = policySetIdList.item(0);
	        	policySet.owner = node.getFirstChild().getNodeValue();
	        }
	
	        policySetNameList = documentElement.getElementsByTagName("policySetName");
	        if(policySetNameList.getLength() > 0) {
	            node = policySetNameList.item(0);
	        	policySet.description2 = node.getFirstChild().getNodeValue();
	        }
	
	        policySetApplyTimeList = documentElement.getElementsByTagName("policySetApplyTime");
	        if(policySetApplyTimeList.getLength() > 0) {
	            node = policySetApplyTimeList.item(0);
	            policySet.id2 = node.getFirstChild().getNodeValue();
	        }

	        // Matches only elements named exactly "policy", at any depth, so enterpriseAppPolicy
	        // elements are not picked up here.
	        policyList = documentElement.getElementsByTagName("policy");
            for(i = 0; i < policyList.getLength(); i++) {
            	policy = new Policy();
            	policyInfoList = policyList.item(i).getChildNodes();
            	
            	for(j = 0; j < policyInfoList.getLength(); j++) {
            		node = policyInfoList.item(j);
            		strNodeName = node.getNodeName();
            		
                    if("key".equals(strNodeName)) {
                		policy.description = node.getFirstChild().getNodeValue();
                    } else if("desc".equals(strNodeName)) {
                    	policy.description2 = node.getFirstChild().getNodeValue();
                    } else if("value".equals(strNodeName)) {
                    	policy.owner = node.getFirstChild().getNodeValue();
                    } else if("password".equals(strNodeName)) {
                    	policySetItemsList = policyInfoList.item(j).getChildNodes();
                    	Password password;
                    	for(k = 0; k < policySetItemsList.getLength(); k++) {
            	        	Node policySetItemNode = policySetItemsList.item(k);
            	        	String itemNodeName = policySetItemNode.getNodeName();
            	        	
            				// Only these six child names become Password entries, each holding the
            				// tag name and its text. Other children, including whitespace nodes,
            				// are ignored. An empty one throws and makes the whole call return
            				// null.
            				if (itemNodeName.equals("screenLock") ||
            					itemNodeName.equals("minLength") ||
            					itemNodeName.equals("quality") ||
            					itemNodeName.equals("historyLength") ||
            					itemNodeName.equals("failCount") ||
            					itemNodeName.equals("expirationTimeout")) {
            					password = new Password();
            					password.name = itemNodeName;
            					password.value = policySetItemNode.getFirstChild().getNodeValue();
            					
            					policy.passwords.add(password);
            				}      
            	        }
                    } else if("appList".equals(strNodeName) || "exceptionAppList".equals(strNodeName)) {
                    	policySetItemsList = policyInfoList.item(j).getChildNodes();
                    	Node policySetItemsNode;

                    	for(k = 0; k < policySetItemsList.getLength(); k++) {
                    		policySetItemsNode = policySetItemsList.item(k);

                        	// Only appInfo children form applications; whitespace and other
                        	// elements between them are passed over.
                        	if("appInfo".equals(policySetItemsNode.getNodeName())) {
                        		appInfoList = policySetItemsList.item(k).getChildNodes();
                        		application = new Application();
                        		
                        		for(l = 0; l < appInfoList.getLength() ;l++) {
                        			Node appInfoListItemNode = appInfoList.item(l);
                    	        	String appInfoListItemName = appInfoListItemNode.getNodeName();
                    	        	appInfoListItem = appInfoListItemNode.getFirstChild();
                    	        	
                    	        	// Unlike the header and password fields, empty app fields are
                    	        	// skipped here instead of ending the parse.
                    	        	if(null == appInfoListItem) {
                    	        		continue;
                    	        	}
                    	        	
                    	        	if("appType".equals(appInfoListItemName)) {
                    	        		application.type = appInfoListItem.getNodeValue();
                    	        	} else if("appId".equals(appInfoListItemName)) {
                    	        		application.packageName = appInfoListItem.getNodeValue();
                    	        	} else if("appName".equals(appInfoListItemName)) {
                    	        		application.label = appInfoListItem.getNodeValue();
                    	        	} else if("size".equals(appInfoListItemName)) {
                    	        		application.size = appInfoListItem.getNodeValue();
                    	        	} else if("version".equals(appInfoListItemName)) {
                    	        		application.version = appInfoListItem.getNodeValue();
                    	        	} else if("desc".equals(appInfoListItemName)) {
                    	        		application.description = appInfoListItem.getNodeValue();
                    	        	}
                        		}
                        		// Apps under exceptionAppList go to allowedApplications, and apps
                        		// under appList go to applications.
                        		if("exceptionAppList".equals(strNodeName)) {
                    	        	policy.allowedApplications.add(application);
                    	        } else {
                    	        	policy.applications.add(application);
                    	        }
                        	}
                    	}
                    }
            	}
            	policySet.policies.add(policy);
            }
            
            return policySet;
		} catch(ParserConfigurationException e) {
			Logger.logException(logTag, e);
		} catch(SAXException e) {
			Logger.logException(logTag, e);
		} catch(IOException e) {
			Logger.logException(logTag, e);
		} catch(Exception e) {
			Logger.logException(logTag,  e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		
		return null;
	}
	
	/**
	 * 텍스트 파일을 읽어들여 String을 반환한다.
	 */
	public static String readFileText(String strPath) {
		// Decodes the file as UTF-8. A missing file throws FileNotFoundException, an IOException,
		// so null is returned. An empty file gives a zero-length buffer, skips the read loop and
		// returns an empty string.
		String strReturn = null;
		FileInputStream fis = null;
		
		// The gc requests and logMemory labels around each step only record memory use and have no
		// effect on the result.
		System.gc();
		UiHelper.logMemory("before read file");
		try {
			
			File readFile = new File(strPath);
			fis = new FileInputStream(readFile); 
			// For a regular file, available() reports the bytes not yet read, and that count sizes
			// the buffer.
			int nFileLength = fis.available();
			UiHelper.logMemory("file size = " + nFileLength);
			
			byte[] fileContent = new byte[nFileLength];
			UiHelper.logMemory("set byte buffer");
			
			while( nFileLength > 0 ) {
				// The loop ends when read returns 0 or -1.
				nFileLength = fis.read( fileContent );
			}
			strReturn = new String(fileContent, "utf-8");
			UiHelper.logMemory("set string data");
			fileContent = null;
			System.gc();
			UiHelper.logMemory("unset byte buffer");
		} catch (IOException e) {
			Logger.logException(logTag, e);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					Logger.logException(logTag, e);
				}
			}
		}
		System.gc();
		UiHelper.logMemory("after read file");
		return strReturn;
	}

	/**
	 * Overwrites the cache every time it is called. The context must be non-null, or getFilesDir
	 * throws.
	 */
	public static void initFilesDir(Context context) {
		filesDir = context.getFilesDir().getPath();
	}
}
