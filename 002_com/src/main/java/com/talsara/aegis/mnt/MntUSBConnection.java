/*
 * Calls StorageManager methods looked up by name at runtime through reflection, to query and turn
 * off USB mass storage. The constructor resolves each Method once, and later calls invoke them on
 * the stored StorageManager.
 */
package com.talsara.aegis.mnt;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MntUSBConnection {

	private Context m_context = null;
	private StorageManager m_storageManager = null;
	private Method m_methodGetPaths = null;
	private Method m_methodGetStatus = null;
	private Method m_methodIsUsbMassStorageConnected = null;
	private	Method m_methodIsUsbMassStorageEnabled = null;
	private Method m_methodDisableUsbMassStorage = null;
	private Method m_methodGetMountedObbPath = null;

	public MntUSBConnection(Context context)
	{
		m_context = context;
		// With a null context nothing is looked up, so every field stays null.
		if(m_context != null)
		{
			try
			{
				m_storageManager = (StorageManager)m_context.getSystemService(Context.STORAGE_SERVICE);

				// Lookups run in order and stop at the first NoSuchMethodException, which leaves
				// that method and all later fields null.
				m_methodGetPaths = m_storageManager.getClass().getMethod("getVolumePaths");
				m_methodGetStatus = m_storageManager.getClass().getMethod("getVolumeState", String.class);
				m_methodIsUsbMassStorageConnected = m_storageManager.getClass().getMethod("isUsbMassStorageConnected");
				m_methodIsUsbMassStorageEnabled = m_storageManager.getClass().getMethod("isUsbMassStorageEnabled");
				m_methodDisableUsbMassStorage = m_storageManager.getClass().getMethod("disableUsbMassStorage");
				m_methodGetMountedObbPath = m_storageManager.getClass().getMethod("getMountedObbPath",new Class [] {String.class});
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Unboxes the Boolean returned by invoke. A reflection error is printed and the method returns
	 * false.
	 */
	public boolean
	isUsbMassStorageEnabled()
	{
		boolean res = false;
		try
		{
			res = (Boolean)m_methodIsUsbMassStorageEnabled.invoke(m_storageManager);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		
		return res;
	}
	
	public boolean
	isUsbMassStorageConnected()
	{
		boolean res = false;
		try
		{
			res = (Boolean) m_methodIsUsbMassStorageConnected.invoke(m_storageManager);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * Returns nothing, and reflection errors are only printed, so the caller cannot tell whether
	 * the call took effect.
	 */
	public void
	disableUsbMassStorage()
	{
		try
		{
			m_methodDisableUsbMassStorage.invoke(m_storageManager);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}

}
