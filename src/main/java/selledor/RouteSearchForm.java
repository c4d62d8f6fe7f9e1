/*
 * Lets the user pick one of four route search kinds, enter keywords and pass them to the midlet's
 * route selector. The choice group drives the layout: itemStateChanged rebuilds the form so that
 * the end keyword field appears only for the point-to-point kind. The search hyperlink is always
 * appended last. Its item command runs submitSearch, which checks the inputs and then either calls
 * showRouteSelectorFor or shows an alert. The back command calls returnFromRoutes.
 */
package selledor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

final class RouteSearchForm extends Form implements CommandListener, ItemCommandListener, ItemStateListener
{
	private final miniBusMIDlet midlet;

	private final Command backCommand;

	private final Command searchCommand;

	private TextField keywordField;

	private TextField endKeywordField;

	private StringItem searchItem;

	private ChoiceGroup searchTypeChoice;

	RouteSearchForm(miniBusMIDlet midlet)
	{
		super("進階路線搜尋");
		this.midlet = midlet;
		// Entry order must match the switches in submitSearch and itemStateChanged.
		this.searchTypeChoice = new ChoiceGroup("搜尋項目", ChoiceGroup.POPUP);
		this.searchTypeChoice.append("點到點關鍵字", null);
		this.searchTypeChoice.append("巴士號碼", null);
		this.searchTypeChoice.append("起訖點", null);
		this.searchTypeChoice.append("途經地點", null);
		this.append(this.searchTypeChoice);
		// Both fields take up to 15 characters of any kind; the end keyword field is created once
		// and kept while it is off the form, so its text survives type changes.
		this.keywordField = new TextField("起點關鍵字", null, 15, TextField.ANY);
		this.append(this.keywordField);
		this.endKeywordField = new TextField("終點關鍵字", null, 15, TextField.ANY);
		this.append(this.endKeywordField);
		this.searchCommand = new Command("確定", Command.OK, 1);
		this.backCommand = new Command("返回", Command.BACK, 1);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
		this.setItemStateListener(this);
		// Search is triggered from this item, not from the form's own commands.
		this.searchItem = new StringItem(null, "搜尋", Item.HYPERLINK);
		this.searchItem.addCommand(this.searchCommand);
		this.searchItem.setDefaultCommand(this.searchCommand);
		this.searchItem.setItemCommandListener(this);
		this.append(this.searchItem);
	}

	private void submitSearch()
	{
		// Valid when the first keyword is non-empty and, for index 0 only, the end keyword is
		// non-empty too; for example, index 1 with "11" passes, while index 0 with an empty end
		// keyword goes to the alert.
		if (this.keywordField.getString().length() > 0 && (this.searchTypeChoice.getSelectedIndex() != 0 || this.searchTypeChoice.getSelectedIndex() == 0 && this.endKeywordField.getString().length() > 0))
		{
			int routeSearchType = 0;
			// Indices 0 to 3 map to search codes 4, 1, 2 and 3; the initial 0 is kept for any
			// other index.
			switch (this.searchTypeChoice.getSelectedIndex())
			{
			case 0:
				routeSearchType = 4;
				break;
			case 1:
				routeSearchType = 1;
				break;
			case 2:
				routeSearchType = 2;
				break;
			case 3:
				routeSearchType = 3;
				break;
			}
			// The end keyword's text is passed for every type, not only for index 0.
			this.midlet.showRouteSelectorFor(this.keywordField.getString(), this.endKeywordField.getString(), routeSearchType);
		}
		else
		{
			Alert alert = new Alert("注意", "請輸入搜尋內容！", null, AlertType.INFO);
			// The alert stays until the user dismisses it.
			alert.setTimeout(Alert.FOREVER);
			// With one-argument setCurrent, dismissing the alert returns to this form, with the
			// typed text kept.
			Display.getDisplay(this.midlet).setCurrent(alert);
		}
	}

	public final void commandAction(Command command, Item item)
	{
		if (command == this.searchCommand)
		{
			this.submitSearch();
		}
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == this.backCommand)
		{
			this.midlet.returnFromRoutes();
		}
		if (command == this.searchCommand)
		{
			this.submitSearch();
		}
	}

	public final void itemStateChanged(Item item)
	{
		System.out.println(this.searchTypeChoice);
		// Only a change of search type rebuilds the form; edits to the text fields are ignored
		// here.
		if (item.equals(this.searchTypeChoice))
		{
			// The command is detached from the old hyperlink before deleteAll removes that item,
			// because a new item replaces it below.
			this.searchItem.removeCommand(this.searchCommand);
			// Re-appending in a fixed order keeps the choice first and the keyword field second
			// for every type, and the keyword field keeps its text across rebuilds.
			this.deleteAll();
			this.append(this.searchTypeChoice);
			this.append(this.keywordField);
			switch (this.searchTypeChoice.getSelectedIndex())
			{
			case 0:
				this.keywordField.setLabel("起點關鍵字");
				this.append(this.endKeywordField);
				break;
			case 1:
				this.keywordField.setLabel("巴士號碼");
				break;
			case 2:
			case 3:
				// Types 2 and 3 share one label; they differ only in the code that submitSearch
				// sends.
				this.keywordField.setLabel("關鍵字");
				break;
			}
			// A new hyperlink with the same command and listener is appended last, so search stays
			// reachable after each rebuild.
			this.searchItem = new StringItem(null, "搜尋", Item.HYPERLINK);
			this.searchItem.addCommand(this.searchCommand);
			this.searchItem.setDefaultCommand(this.searchCommand);
			this.searchItem.setItemCommandListener(this);
			this.append(this.searchItem);
		}
	}
}
