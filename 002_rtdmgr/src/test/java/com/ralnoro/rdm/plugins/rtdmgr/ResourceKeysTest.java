package com.ralnoro.rdm.plugins.rtdmgr;

import static org.junit.Assert.assertTrue;

import com.ralnoro.workspace.WAdminResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.junit.Test;

/** Every key the code reads (test data resource-keys.txt: package, tab, key) must resolve. */
public class ResourceKeysTest {

	@Test
	public void everyKeyResolves() throws Exception {
		Map<String, WAdminResource> sub = new HashMap<String, WAdminResource>();
		sub.put("activity", new WAdminResource(com.ralnoro.rdm.plugins.rtdmgr.activity.ActivityItem.class));
		sub.put("globalvariable", new WAdminResource(com.ralnoro.rdm.plugins.rtdmgr.globalvariable.GlobalVariableItem.class));
		sub.put("repository", new WAdminResource(com.ralnoro.rdm.plugins.rtdmgr.repository.RepositoryTypeTab.class));
		sub.put("sysresource", new WAdminResource(com.ralnoro.rdm.plugins.rtdmgr.sysresource.SystemResourceItem.class));
		List<String> bad = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/resource-keys.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\t");
			String pkg = f[0].substring("com.ralnoro.rdm.plugins.rtdmgr".length()).replace(".", "");
			String key = f[1];
			WAdminResource r = sub.get(pkg);
			if (key.endsWith(".image") || key.endsWith("_IMAGE.txt")) {
				ImageIcon icon = r == null ? RDMPluginResource.getImageIcon(key) : r.getImageIcon(key);
				if (icon == null || icon.getIconWidth() <= 0)
					bad.add(line);
			} else {
				String v = r == null ? RDMPluginResource.getLocalizedMessage(key) : r.getString(key);
				if (v == null || v.length() == 0 || v.contains(key))
					bad.add(line);
				else if (key.contains(".fmt."))
					new MessageFormat(v); // a broken pattern throws
			}
		}
		in.close();
		assertTrue("missing: " + bad, bad.isEmpty());
		// The comma lists are long enough for the static initializer of common.Utilities.
		Class.forName("com.ralnoro.rdm.plugins.rtdmgr.common.Utilities");
	}
}
