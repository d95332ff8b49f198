/*
 * Builds a non-modal dialog that edits a TransferSettings object: the destination, how text is
 * sent, the image format, resolution and thickness, and whether a send dialog is shown. The
 * constructor first runs the four conf* builders, which create every widget field and register
 * this object as its listener. Only then does it call setValues, which copies the stored settings
 * into those widgets. User actions arrive in actionPerformed, which switches controls on and off.
 * On Update or OK it repairs the numeric fields with checkInputs, writes every widget value back
 * into ts and saves it. checkInputs also runs whenever one of the three numeric fields loses
 * focus.
 */
package com.evnovel.mex.application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Serves as the only ActionListener and FocusListener for its own widgets, telling events apart by
 * action command string or by event source.
 */
public class TransferSettingsDialog extends JDialog  implements ActionListener, FocusListener{
	private static final long serialVersionUID = 1L;

	/**
	 * The settings being edited; setValues and checkInputs read it, and it is written and saved
	 * only when Update or OK is pressed.
	 */
	TransferSettings ts;
	/**
	 * Supplies every visible label by key; a missing key makes getString throw while the dialog is
	 * being built.
	 */
	ResourceBundle   rb;

	JRadioButton rbClipboard;
	JRadioButton rbFile;

	/**
	 * Holds two entries: index 0 is the first text option, and index 1, the last, is the
	 * transfer-as-image option that enables the text resolution, antialiasing and text
	 * image-format controls.
	 */
	JComboBox    cbTextFormats;
	
	JLabel 		 lTxtResolution;
	JTextField	 tfTxtResolution;
	JLabel       lImageTxtFormats;
	JComboBox    cbImageTxtFormats;
	JLabel       lTxtAntiAliasing;
	JRadioButton rbTxtAntialiasingYes;
	JRadioButton rbTxtAntialiasingNo;

	JLabel    lImageFormats;
	JComboBox cbImageFormats;
	JLabel    lResolution;
	JTextField 	tfResolution;
	JLabel 		lThickness;
	JTextField	tfThickness;

	JRadioButton rbShowSendDialogYes;
	JRadioButton rbShowSendDialogNo;

	JPanel cd;
	JPanel ctf;
	JPanel cif;
	JPanel ssd;
	
	String[] gFormats;
	
	public TransferSettingsDialog(Frame owner, String title, TransferSettings ts, ResourceBundle rb) {
		// Passing false makes the dialog non-modal, so the owner frame stays usable while it is
		// open.
		super(owner, title, false);
		// ts and rb must be assigned before the builders run, because the builders read labels
		// from rb and format names from ts.
		this.ts = ts;
		this.rb = rb;
		
		// 全体の配置を設定
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		// 各種設定の配置を設定
		Box b = Box.createVerticalBox();
		// Each builder assigns the widget fields that setValues and actionPerformed use later, so
		// these calls must come before setValues.
		b.add(cd = this.confDestination());
		b.add(ctf = this.confTextFormat());
		b.add(cif = this.confImageFormat());
		b.add(ssd = this.confShowSendDialog());
		b.add(Box.createVerticalGlue());
		// Placing the stacked sections at NORTH keeps them at their preferred heights.
		c.add(b, BorderLayout.NORTH);
		// 閉じるボタン等の配置を設定
		b = Box.createHorizontalBox();
		JButton btCancel = new JButton(rb.getString("DIALOG.BUTTON_CANCEL"));
		JButton btUpdate = new JButton(rb.getString("DIALOG.BUTTON_UPDATE"));
		JButton btOk     = new JButton(rb.getString("DIALOG.BUTTON_OK"));
		btCancel.setAlignmentX(1.0f);
		btUpdate.setAlignmentX(1.0f);
		btOk.setAlignmentX(1.0f);
		// actionPerformed compares against these exact strings, so renaming one here needs the
		// same change there.
		btCancel.setActionCommand("cancel");
		btUpdate.setActionCommand("update");
		btOk.setActionCommand("ok");
		btCancel.addActionListener(this);
		btUpdate.addActionListener(this);
		btOk.addActionListener(this);
		final int padding = 5;
		// Leading glue pushes the three buttons to the right edge, 5 pixels apart, inside a
		// 10-pixel empty border.
		b.add(Box.createHorizontalGlue());
		b.add(btCancel);
		b.add(Box.createHorizontalStrut(padding));
		b.add(btUpdate);
		b.add(Box.createHorizontalStrut(padding));
		b.add(btOk);
		final int inset = 10;
		b.setBorder(BorderFactory.createEmptyBorder(inset,inset,inset,inset));
		c.add(b, BorderLayout.SOUTH);
		
		// ダイアログのリサイズを禁止
		this.setResizable(false);
		
		// 各種設定の値を表示
		setValues(ts);
	}
	
	/**
	 * Order matters here because the combo selections and the doClick calls raise action events
	 * that run actionPerformed's enable logic. The text format is chosen before a destination
	 * button is clicked, so the destination branch sees the final text-format index.
	 */
	void setValues(TransferSettings ts) {
		// A name that is not in the list leaves the combo on its current item.
		cbImageFormats.setSelectedItem(ts.getGraphicFormat());
		tfResolution.setText("" + ts.getUnitResolution());
		tfThickness.setText(""   + ts.getThickness());
		// Stored text-format codes are offset by 3 from combo indexes: code 3 selects index 0 and
		// code 4 selects index 1. Code 2 gives -1, which clears the selection, and codes outside
		// 2..4 make setSelectedIndex throw.
		cbTextFormats.setSelectedIndex(ts.getTextFormat() - 3);
		cbImageTxtFormats.setSelectedItem(ts.getGraphicTxtFormat());
		tfTxtResolution.setText("" + ts.getTxtResolution());
		
		// Any destination other than TO_FILE, including unexpected values, selects the clipboard
		// button.
		switch(ts.getDestination()) {
		case TransferSettings.TO_FILE:
			// Unlike setSelected, doClick fires an action event, so the image-format controls are
			// enabled or disabled at once.
			rbFile.doClick();
			break;
		case TransferSettings.TO_CLIPBOARD:
		default:
			rbClipboard.doClick();
			break;
		}
		if (ts.showSendDialog()) {
			rbShowSendDialogYes.doClick();
		} else {
			rbShowSendDialogNo.doClick();
		}
		// setSelected fires no action event, so the antialiasing branch of actionPerformed does
		// not run here; these buttons get their enabled state from the textFormat branch.
		boolean aa = ts.isTextAntialiasing();
		rbTxtAntialiasingYes.setSelected( aa);
		rbTxtAntialiasingNo.setSelected(!aa);
	}
	
	/**
	 * Puts both destination buttons in one ButtonGroup, so selecting one deselects the other, and
	 * stacks them vertically.
	 */
	JPanel confDestination() {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder(
				rb.getString("TRANSFER_SETTINGS_DIALOG.DESTINATION_SETTINGS")));

		rbClipboard = new JRadioButton(rb.getString("TRANSFER_SETTINGS_DIALOG.CLIPPBOARD"));
		rbFile      = new JRadioButton(rb.getString("TRANSFER_SETTINGS_DIALOG.FILE"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbClipboard);
		bg.add(rbFile);
		rbClipboard.setActionCommand("destClipboard");
		rbFile     .setActionCommand("destFile");
		rbClipboard.addActionListener(this);
		rbFile     .addActionListener(this);
		rbClipboard.setAlignmentX(Component.LEFT_ALIGNMENT);
		rbFile     .setAlignmentX(Component.LEFT_ALIGNMENT);

		Box box = Box.createVerticalBox();
		box.add(rbClipboard);
		box.add(rbFile);
		box.add(Box.createVerticalGlue());
		
		p.setLayout(new BorderLayout());
		p.add(box, BorderLayout.CENTER);
		
		return p;
	}
	
	/**
	 * Lays the text section out as a two-column grid of labels and controls in four rows: text
	 * format, text image format, text resolution and antialiasing.
	 */
	JPanel confTextFormat() {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder(
				rb.getString("TRANSFER_SETTINGS_DIALOG.TEXT_FORMAT_SETTINGS")));
		JLabel l = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.TEXT_FORMAT"));
		
		// The order of these entries is what ties index 1 to the image option and to stored code 4
		// through the offset of 3.
		String[] txtFormats = {rb.getString("TRANSFER_SETTINGS_DIALOG.TEXT_FORMAT_OO"),
							   rb.getString("TRANSFER_SETTINGS_DIALOG.TEXT_FORMAT_IMG")};
		cbTextFormats = new JComboBox<String>(txtFormats);
		cbTextFormats.addActionListener(this);
		cbTextFormats.setActionCommand("textFormat");
		lTxtResolution = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.TXT_RESOLUTION"));
		// Starts at "0" until setValues replaces it; losing focus triggers checkInputs.
		tfTxtResolution = new JTextField("0", 16);
		tfTxtResolution.setHorizontalAlignment(SwingConstants.RIGHT);
		tfTxtResolution.addFocusListener(this);
		lImageTxtFormats = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.TXT_IMAGE_FORMAT"));
		// Both image combos list the same names from ts, so setValues and actionPerformed can pass
		// names to and from ts directly.
		cbImageTxtFormats = new JComboBox<String>(ts.graphicFormatNames());
		cbImageTxtFormats.addActionListener(this);
		cbImageTxtFormats.setActionCommand("imageTxtFormat");
		lTxtAntiAliasing = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.TXT_ANTIALIASING"));

		rbTxtAntialiasingYes = new JRadioButton(rb.getString("TRANSFER_SETTINGS_DIALOG.TXT_ANTIALIASING_YES"));
		rbTxtAntialiasingNo  = new JRadioButton(rb.getString("TRANSFER_SETTINGS_DIALOG.TXT_ANTIALIASING_NO"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbTxtAntialiasingYes);
		bg.add(rbTxtAntialiasingNo);
		// actionPerformed matches these commands with the same txtAntialising spelling, so both
		// places must change together.
		rbTxtAntialiasingYes.setActionCommand("txtAntialisingYes");
		rbTxtAntialiasingNo .setActionCommand("txtAntialisingNo");
		rbTxtAntialiasingYes.addActionListener(this);
		rbTxtAntialiasingNo .addActionListener(this);
		rbTxtAntialiasingYes.setAlignmentX(Component.LEFT_ALIGNMENT);
		rbTxtAntialiasingNo .setAlignmentX(Component.LEFT_ALIGNMENT);

		Box box = Box.createHorizontalBox();
		box.add(rbTxtAntialiasingYes);
		box.add(rbTxtAntialiasingNo);
		box.add(Box.createHorizontalGlue());
		
		// Each cell below is placed with p.add followed by an explicit addLayoutComponent call
		// that supplies that cell's constraints.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		
		/*
		 * 画目配置を設定
		 */
		p.setLayout(layout);
		final int inset = 2;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(l);
		// GridBagLayout stores a copy of the constraints, so the same gbc can be changed for the
		// next cell without affecting this one.
		layout.addLayoutComponent(l, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill   = GridBagConstraints.NONE;
		// Only the right column gets horizontal weight, so extra width goes to the controls and
		// not the labels.
		gbc.weightx= 0.1;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(cbTextFormats);
		layout.addLayoutComponent(cbTextFormats, gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(lImageTxtFormats);
		layout.addLayoutComponent(lImageTxtFormats, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.1;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(cbImageTxtFormats);
		layout.addLayoutComponent(cbImageTxtFormats, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(lTxtResolution);
		layout.addLayoutComponent(lTxtResolution, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.1;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(tfTxtResolution);
		layout.addLayoutComponent(tfTxtResolution, gbc);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		// A weighty of 1.0 on the last row takes any extra height, which keeps the earlier rows
		// packed at the top.
		gbc.weighty= 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(lTxtAntiAliasing);
		layout.addLayoutComponent(lTxtAntiAliasing, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.1;
		gbc.weighty= 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(box);
		layout.addLayoutComponent(box, gbc);

		return p;
	}
	
	/**
	 * Builds the image section with the same grid scheme as the text section: format combo,
	 * resolution field and thickness field, one per row.
	 */
	JPanel confImageFormat() {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder(
				rb.getString("TRANSFER_SETTINGS_DIALOG.IMAGE_FORMAT_SETTINGS")));

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		/*
		 * 画目配置を設定
		 */
		p.setLayout(layout);
		final int inset = 2;
		lImageFormats = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.IMAGE_FORMAT"));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(lImageFormats);
		layout.addLayoutComponent(lImageFormats, gbc);
		cbImageFormats = new JComboBox<String>(ts.graphicFormatNames());
		cbImageFormats.addActionListener(this);
		cbImageFormats.setActionCommand("imageFormat");
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 1.0;
		gbc.weighty= 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(cbImageFormats);
		layout.addLayoutComponent(cbImageFormats, gbc);
		lResolution = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.RESOLUTION"));
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		// Rows 1 and 2 both carry a weighty of 1.0, so any extra height is split between them.
		gbc.weighty= 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(lResolution);
		layout.addLayoutComponent(lResolution, gbc);
		tfResolution = new JTextField("0", 16);
		tfResolution.setHorizontalAlignment(SwingConstants.RIGHT);
		tfResolution.addFocusListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 1.0;
		gbc.weighty= 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(tfResolution);
		layout.addLayoutComponent(tfResolution, gbc);
		lThickness = new JLabel(rb.getString("TRANSFER_SETTINGS_DIALOG.THICKNESS"));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth  = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 0.0;
		gbc.weighty= 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(lThickness);
		layout.addLayoutComponent(lThickness, gbc);
		tfThickness = new JTextField("0", 16);
		tfThickness.setHorizontalAlignment(SwingConstants.RIGHT);
		tfThickness.addFocusListener(this);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill   = GridBagConstraints.NONE;
		gbc.weightx= 1.0;
		gbc.weighty= 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(inset, inset, inset, inset);
		p.add(tfThickness);
		layout.addLayoutComponent(tfThickness, gbc);
		
		return p;
	}
	
	/**
	 * Groups the two send-dialog buttons the same way as the destination buttons, so exactly one
	 * stays selected once setValues has clicked one.
	 */
	JPanel confShowSendDialog() {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder(
					rb.getString("TRANSFER_SETTINGS_DIALOG.SHOW_SEND_DIALOG")));
		rbShowSendDialogYes = new JRadioButton(rb.getString("TRANSFER_SETTINGS_DIALOG.SHOW_SEND_DIALOG_YES"));
		rbShowSendDialogNo  = new JRadioButton(rb.getString("TRANSFER_SETTINGS_DIALOG.SHOW_SEND_DIALOG_NO"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbShowSendDialogYes);
		bg.add(rbShowSendDialogNo);
		rbShowSendDialogYes.setActionCommand("showSendDialogYes");
		rbShowSendDialogNo .setActionCommand("showSendDialogNo");
		rbShowSendDialogYes.addActionListener(this);
		rbShowSendDialogNo .addActionListener(this);
		rbShowSendDialogYes.setAlignmentX(Component.LEFT_ALIGNMENT);
		rbShowSendDialogNo .setAlignmentX(Component.LEFT_ALIGNMENT);

		Box box = Box.createVerticalBox();
		box.add(rbShowSendDialogYes);
		box.add(rbShowSendDialogNo);
		box.add(Box.createVerticalGlue());
		
		p.setLayout(new BorderLayout());
		p.add(box, BorderLayout.CENTER);
		
		return p;
	}
	
	/**
	 * Switches the label and combo together, so the pair never shows mixed enabled states.
	 */
	void setEnabledImageTxtFormatSettings(boolean e) {
		lImageTxtFormats .setEnabled(e);
		cbImageTxtFormats.setEnabled(e);
	}
	
	void setEnabledImageFormatSettings(boolean e) {
		lImageFormats .setEnabled(e);
		cbImageFormats.setEnabled(e);
	}
	
	/**
	 * Either hides the dialog, commits all fields to ts, or recomputes which controls are enabled
	 * after a radio or text-format change. Image-combo selections have no branch of their own;
	 * they are read only when Update or OK is pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel only hides the dialog; ts is left unchanged and the fields keep whatever was
		// typed.
		if ("cancel".equals(e.getActionCommand())) {
			this.setVisible(false);
		}else if ("update".equals(e.getActionCommand()) || "ok".equals(e.getActionCommand()) ) {
			// 各設定値に不備がないかチェック
			checkInputs();
			// 転送先を設定 (1: ファイル, 2: クリップボード)
			ts.setDestination(rbFile.isSelected() ? TransferSettings.TO_FILE : TransferSettings.TO_CLIPBOARD);
			// 画像転送時のフォーマットを設定
			ts.setGraphicFormat((String)cbImageFormats.getSelectedItem());
			// Reverses the offset used in setValues: index 1 is stored as 4.
			ts.setTextFormat(cbTextFormats.getSelectedIndex() + 3);
			// checkInputs has just reset any unparsable or out-of-range text to the stored value,
			// so these parses receive valid numbers.
			ts.setUnitResolution(Integer.parseInt(tfResolution.getText()));
			ts.setThickness(Float.parseFloat(tfThickness.getText()));
			// テキストを画像として転送する場合の設定値を保存
			ts.setGraphicTxtFormat((String)cbImageTxtFormats.getSelectedItem());
			ts.setTxtResolution(Integer.parseInt(tfTxtResolution.getText()));
			ts.setTextAntialiasing(rbTxtAntialiasingYes.isSelected());
			// 送信ダイアログを表示するかを設定
			ts.setShowSendDialog(rbShowSendDialogYes.isSelected());
			// 設定値を保存
			try {
				// A failed save is only printed; the new values stay in ts, and OK still hides the
				// dialog.
				ts.save();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// Update keeps the dialog open after saving; OK saves the same way and then hides it.
			if ("ok".equals(e.getActionCommand())) {
				this.setVisible(false);
			}
		}else if ("destClipboard".equals(e.getActionCommand()) || "destFile".equals(e.getActionCommand()) ) {
			// ファイル設定時以外は画像フォーマット設定を無効に
			setEnabledImageFormatSettings(rbFile.isSelected());
			// Index 1 is the image option; when index 0 is selected, this branch leaves the text
			// image-format controls as they are.
			if ( 0 < cbTextFormats.getSelectedIndex()) {
				// テキストフォーマット設定が「画像として転送」の場合、ファイル設定時以外は画像フォーマット設定を無効に
				setEnabledImageTxtFormatSettings(rbFile.isSelected());
			}
		}else if ("txtAntialisingYes".equals(e.getActionCommand()) || "txtAntialisingNo".equals(e.getActionCommand()) ) {
			// ファイル設定時以外は画像フォーマット設定を無効に
			setEnabledImageFormatSettings(rbFile.isSelected());
			// With two entries the last index is 1, so the text image combo is enabled only when
			// the destination is a file and the image text option is selected.
			setEnabledImageTxtFormatSettings(rbFile.isSelected() && cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
		}else if ("textFormat".equals(e.getActionCommand())) {
			// テキストフォーマット設定が「画像として転送」の場合のみ画像フォーマット設定を有効に
			setEnabledImageTxtFormatSettings(rbFile.isSelected() && cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
			// Resolution and antialiasing controls follow the text format alone, whatever the
			// destination; for example, index 0 disables all five of these components.
			lTxtResolution      .setEnabled(        cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
			tfTxtResolution     .setEnabled(        cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
			lTxtAntiAliasing    .setEnabled(        cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
			rbTxtAntialiasingYes.setEnabled(        cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
			rbTxtAntialiasingNo .setEnabled(        cbTextFormats.getSelectedIndex() == cbTextFormats.getItemCount() - 1);
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Only the three numeric fields register this focus listener, and only they trigger
		// validation.
		if (     e.getSource().equals(tfResolution  )
			  || e.getSource().equals(tfThickness   )
			  || e.getSource().equals(tfTxtResolution) ) {
			checkInputs();
		}
	}
	
	/**
	 * Repairs the three numeric fields in place instead of reporting an error: bad text is
	 * replaced with the value currently held in ts. Example: typing 600 or abc into the resolution
	 * field restores the text of ts.getUnitResolution(), while 250 is kept.
	 */
	void checkInputs() {
		try {
			int i = Integer.parseInt(tfResolution.getText());
			if (i<1 || 500<i) {
				tfResolution.setText("" + ts.getUnitResolution());
			}
		}catch(NumberFormatException e) {
			tfResolution.setText("" + ts.getUnitResolution());
		}
		
		try {
			// Thickness is only required to parse as a float, with no range applied, so 0 or -2.5
			// is kept.
			Float.parseFloat(tfThickness.getText());
		}catch(NumberFormatException e) {
			tfThickness.setText("" + ts.getThickness());
		}

		try {
			// Text resolution uses the same inclusive 1 to 500 range as the image resolution.
			int i = Integer.parseInt(tfTxtResolution.getText());
			if (i<1 || 500<i) {
				tfTxtResolution.setText("" + ts.getTxtResolution());
			}
		}catch(NumberFormatException e) {
			tfTxtResolution.setText("" + ts.getTxtResolution());
		}
	}
}
