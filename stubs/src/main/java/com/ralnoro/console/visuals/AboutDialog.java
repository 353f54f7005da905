// Stand-in for the console host: the About box of a plug-in (image, name, version, description, copyright).
package com.ralnoro.console.visuals;

import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

class AboutDialog extends JDialog {
	AboutDialog(Frame owner, AboutInterface about) {
		super(owner, "About " + about.getFormalName(), true);
		JPanel text = new JPanel(new GridLayout(0, 1));
		text.add(new JLabel(about.getFormalName()));
		text.add(new JLabel("Version " + about.getVersion()));
		text.add(new JLabel(about.getDescription()));
		text.add(new JLabel(about.getCopyright()));
		if (about.getAdditionalInfo() != null)
			for (Object line : about.getAdditionalInfo())
				text.add(new JLabel(String.valueOf(line)));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		JPanel content = new JPanel(new BorderLayout(12, 12));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(new JLabel(about.getImage()), BorderLayout.WEST);
		content.add(text, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}
}
