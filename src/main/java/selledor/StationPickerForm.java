/*
 * Builds a form where the user picks an area from a popup of eighteen names, then a station from a
 * second popup filled from the matching row of stationNames, and confirms with a hyperlink item.
 * Confirming in stage 1 records the chosen text as midlet.startStation, replaces
 * midlet.stationPicker with a fresh stage-2 form, shows it and gives it the midlet as item state
 * listener. Confirming in stage 2 records midlet.endStation and calls midlet.showRouteSelector.
 * BACK at either stage hands control to midlet.handleSimSearchResult. The midlet's startStation,
 * endStation and stationPicker fields are the state this form shares with the rest of the program.
 */
package selledor;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

/**
 * Two-stage picker: area popup, then station popup, then a confirm link. The midlet keeps the
 * current instance in stationPicker.
 */
final class StationPickerForm extends Form implements CommandListener, ItemCommandListener {
   /**
    * The midlet holds the fields this form writes (startStation, endStation, stationPicker) and
    * opens the screens that follow.
    */
   private final miniBusMIDlet midlet;
   private final Command backCommand;
   private final Command confirmCommand;
   /**
    * Selects the branch in handleConfirm: 1 records the start stop and 2 the destination; any
    * other value makes confirming do nothing.
    */
   public int searchStage;
   public ChoiceGroup areaChoice;
   /**
    * Filled once in the constructor from stationNames[0]; nothing in this class rebuilds it when
    * areaChoice changes.
    */
   public ChoiceGroup stationChoice;
   private StringItem searchItem;
   private String[] areaNames;
   /**
    * Row i lists the stations of areaNames[i]; both arrays hold 18 entries, and rows differ in
    * length, so a station index only means something within the row it came from.
    */
   public String[][] stationNames;

   StationPickerForm(miniBusMIDlet midlet, String title, String buttonLabel, int searchStage) {
      super(title);
      // The order of this array fixes each area's index, which is also its row index into
      // stationNames.
      this.areaNames = new String[]{"中西區", "灣仔區", "港島東區", "港島南區", "九龍城區", "觀塘區", "深水埗區", "黃大仙區", "油尖旺區", "離島區及機場", "葵青區", "新界北區", "西貢區", "沙田區", "大埔區", "荃灣區", "屯門區", "元朗區"};
      // Must stay parallel to areaNames, so adding, removing or reordering an area needs the same
      // change to the rows here.
      this.stationNames = new String[][]{{"\u4e2d\u4e0a\u74b0", "\u91d1\u9418", "\u897f\u71df\u76e4", "\u5805\u5c3c\u5730\u57ce",
            "\u897f\u74b0", "\u6e2f\u5927", "\u534a\u5c71", "\u77f3\u5858\u5480", "\u6469\u661f\u5dba", "\u5c71\u9802"},
            {"\u7063\u4ed4", "\u9285\u947c\u7063", "\u8dd1\u99ac\u5730", "\u53f8\u5f92\u62d4\u9053",
            "\u9ec3\u6ce5\u6d8c\u5cfd", "\u5927\u5751", "\u52f5\u5fb7", "\u6e23\u7538\u5c71"},
            {"\u7b72\u7b95\u7063", "\u9c02\u9b5a\u6d8c", "\u592a\u53e4", "\u5317\u89d2", "\u5929\u540e",
            "\u70ae\u53f0\u5c71", "\u67f4\u7063", "\u674f\u82b1\u90a8", "\u5c0f\u897f\u7063", "\u897f\u7063\u6cb3",
            "\u611b\u79e9\u5e8f\u7063", "\u8000\u6771", "\u8208\u6771", "\u5bf6\u99ac\u5c71"},
            {"\u9999\u6e2f\u4ed4", "\u83ef\u5bcc", "\u83ef\u8cb4", "\u8584\u6276\u6797", "\u7f6e\u5bcc",
            "\u9d28\u8137\u6d32", "\u6d77\u6021", "\u6dfa\u6c34\u7063", "\u8d64\u67f1\u5cfd\u9053",
            "\u8d64\u67f1\u5e02\u5834", "\u8d64\u67f1\u76e3\u7344", "\u8202\u574e\u89d2", "\u99ac\u5751",
            "\u9ec3\u7af9\u5751", "\u6df1\u7063", "\u6df1\u6c34\u7063", "\u58fd\u81e3\u5c71",
            "\u8056\u58eb\u63d0\u53cd\u7063", "\u8d64\u67f1\u70ae\u53f0", "\u7530\u7063", "\u77f3\u6fb3\u6751",
            "\u9db4\u5480", "\u5927\u6d6a\u7063", "\u6578\u78bc\u6e2f", "\u5357\u98a8\u9053",
            "\u57df\u591a\u5229\u9053(\u78a7\u7464\u7063\u81f3\u5927\u53e3\u74b0\u9053)",
            "\u6d77\u6d0b\u516c\u5712(\u5927\u6a39\u7063)"},
            {"\u571f\u74dc\u7063", "\u99ac\u982d\u570d", "\u4e5d\u9f8d\u5858", "\u4f55\u6587\u7530",
            "\u4e5d\u9f8d\u57ce", "\u7d05\u78e1", "\u99ac\u982d\u89d2", "\u4e5d\u9f8d\u57ce\u78bc\u982d"},
            {"\u79c0\u8302\u576a", "\u5eb7\u5be7", "\u5354\u548c", "\u6708\u83ef", "\u89c0\u5858\u4e2d\u5fc3",
            "\u89c0\u5858\u5546\u8cbf\u5340", "\u555f\u696d", "\u9e97\u6676", "\u576a\u77f3", "\u6a02\u83ef",
            "\u4e5d\u9f8d\u7063\u5de5\u5546\u696d\u5340", "\u7fe0\u5c4f", "\u9e97\u6e2f\u57ce", "\u6cb9\u5858",
            "\u85cd\u7530", "\u725b\u982d\u89d2", "\u4e5d\u9f8d\u7063", "\u5275\u7d00\u4e4b\u57ce",
            "\u88d5\u6c11\u574a", "\u548c\u6a02", "\u7965\u548c", "\u66c9\u9e97", "\u5bf6\u9054", "\u9806\u5229",
            "\u9806\u7dfb", "\u9806\u5b89", "\u9806\u5929"},
            {"\u6df1\u6c34\u57d7", "\u9577\u6c99\u7063", "\u8354\u679d\u89d2", "\u6602\u8239\u6d32", "\u7f8e\u5b5a",
            "\u6fa4\u5b89", "\u57ce\u5927", "\u5927\u5751\u6771", "\u77f3\u7864\u5c3e",
            "\u897f\u4e5d\u9f8d\u65b0\u5340", "\u8607\u5c4b"},
            {"\u7af9\u5712", "\u7fe0\u7af9", "\u6a02\u5bcc", "\u65b0\u84b2\u5d17", "\u6771\u982d", "\u6148\u96f2\u5c71",
            "\u9cf3\u5fb7", "\u9cf3\u51f0", "\u9ec3\u5927\u4ed9", "\u947d\u77f3\u5c71", "\u5f69\u96f2",
            "\u725b\u6c60\u7063", "\u5f69\u8679", "\u576a\u77f3", "\u65a7\u5c71", "\u74ca\u5bcc"},
            {"\u592a\u5b50", "\u65fa\u89d2", "\u4f50\u6566", "\u6cb9\u9ebb\u5730", "\u5927\u89d2\u5480",
            "\u5c16\u6c99\u5480", "\u7d05\u78e1"},
            {"\u5317\u5927\u5dbc\u5c71\u53ca\u6771\u6d8c", "\u6a5f\u5834\u5ba2\u904b\u5927\u6a13",
            "\u6a5f\u5834\u5f8c\u52e4\u5340", "\u9752\u5dbc\u5e79\u7dda\u7e73\u8cbb\u5ee3\u5834", "\u570b\u6cf0\u57ce",
            "\u6e2f\u9f8d", "\u4e2d\u822a\u5927\u5ec8", "\u8ca8\u904b\u5340", "\u822a\u81b3\u5340",
            "\u4e9e\u6d32\u570b\u969b\u535a\u89bd\u9928", "\u98db\u6a5f\u71c3\u6599\u5eab",
            "\u9999\u6e2f\u8fea\u58eb\u5c3c\u6a02\u5712\u5ea6\u5047\u5340", "\u98db\u6a5f\u7dad\u4fee\u5340"},
            {"\u5927\u7aa9\u53e3", "\u8475\u6d8c\u90a8", "\u8354\u666f", "\u9e97\u7464", "\u7956\u582f", "\u77f3\u7c6c",
            "\u5b89\u852d", "\u77f3\u852d", "\u8475\u76db", "\u9752\u8863", "\u8475\u82b3", "\u8475\u8208",
            "\u8ca8\u6ac3\u78bc\u982d\u5340"},
            {"\u77f3\u6e56\u589f", "\u4e0a\u6c34", "\u7965\u83ef", "\u7c89\u5dba\u570d", "\u806f\u548c\u589f",
            "\u7c89\u5dba", "\u83ef\u660e", "\u83ef\u5fc3", "\u8ecd\u5730", "\u9f8d\u8e8d\u982d", "\u548c\u5408\u77f3",
            "\u5609\u798f", "\u7c89\u5dba\u9435\u8def\u7ad9", "\u5f69\u5712", "\u592a\u5e73",
            "\u4e0a\u6c34\u9435\u8def\u7ad9", "\u6253\u9f13\u5dba", "\u576a\u8f0b", "\u53e4\u6d1e", "\u8549\u5f91",
            "\u6c99\u982d\u89d2", "\u5929\u5e73", "\u7fe0\u9e97", "\u6df1\u5733\u7063"},
            {"\u6e05\u6c34\u7063", "\u79d1\u6280\u5927\u5b78", "\u58c1\u5c4b", "\u4e95\u6b04\u6a39", "\u5751\u53e3",
            "\u7fe0\u6797", "\u5eb7\u76db", "\u6e05\u6c34\u7063\u534a\u5cf6", "\u5c07\u8ecd\u6fb3\u5de5\u696d\u90a8",
            "\u8abf\u666f\u5dba", "\u5c07\u8ecd\u6fb3\u5e02\u4e2d\u5fc3", "\u5c1a\u5fb7", "\u5ee3\u660e",
            "\u5bf6\u6797", "\u666f\u6797", "\u65b0\u90fd\u57ce", "\u767d\u6c99\u7063",
            "\u897f\u8ca2\u5e02\u4e2d\u5fc3", "\u5927\u7db2\u4ed4", "\u5317\u6f6d\u6d8c", "\u897f\u8ca2\u5317",
            "\u9ec3\u77f3", "\u99ac\u904a\u5858"},
            {"\u9326\u82f1", "\u70cf\u6eaa\u6c99", "\u99ac\u978d\u5c71\u5e02\u4e2d\u5fc3", "\u5bcc\u5b89",
            "\u9326\u6cf0", "\u4e9e\u516c\u89d2", "\u6d77\u5178\u7063", "\u6c99\u7530\u7b2c\u4e00\u57ce",
            "\u6ff1\u666f", "\u77f3\u9580", "\u6c99\u7530\u5e02\u4e2d\u5fc3", "\u4e2d\u5927", "\u79d1\u5b78\u5712",
            "\u65b0\u7fe0", "\u986f\u5f91", "\u5927\u570d\u9435\u8def\u7ad9", "\u5927\u570d\u6751", "\u7f8e\u6797",
            "\u5927\u8001\u5c71\u96a7\u9053", "\u5c0f\u701d\u6e90", "\u5ee3\u6e90",
            "\u7345\u5b50\u5c71\u96a7\u9053\u6536\u8cbb\u5ee3\u5834", "\u5927\u57d4\u516c\u8def(\u91d1\u5c71\u6bb5)",
            "\u7a57\u79be", "\u706b\u70ad", "\u99ac\u5834", "\u7345\u5b50\u5c71\u96a7\u9053\u516c\u8def",
            "\u8eca\u516c\u5edf", "\u65b0\u7530\u570d", "\u79e6\u77f3", "\u6c99\u7530\u570d", "\u4e59\u660e",
            "\u6c99\u89d2", "\u535a\u5eb7", "\u5bcc\u8c6a\u82b1\u5712", "\u6109\u7530\u82d1",
            "\u5a01\u723e\u65af\u89aa\u738b\u91ab\u9662", "\u6109\u7fe0\u82d1", "\u8000\u5b89", "\u6046\u5b89",
            "\u980c\u5b89", "\u5229\u5b89"},
            {"\u592a\u548c", "\u5927\u57d4\u982d", "\u6797\u6751", "\u5927\u57d4\u4e2d\u5fc3", "\u5bcc\u5584",
            "\u5bcc\u4ea8", "\u5927\u57d4\u6ed8", "\u5927\u57d4\u5de5\u696d\u90a8", "\u5927\u5c3e\u7be4",
            "\u5341\u56db\u9109", "\u4f01\u5dba", "\u897f\u6c99\u516c\u8def", "\u5927\u57d4\u589f", "\u5ee3\u798f",
            "\u904b\u982d\u5858"},
            {"\u8343\u5a01", "\u9e97\u57ce", "\u8343\u7063\u5e02\u4e2d\u5fc3", "\u77f3\u570d\u89d2", "\u8c61\u5c71",
            "\u68a8\u6728\u6a39", "\u6d77\u6ff1\u82b1\u5712", "\u57ce\u9580\u96a7\u9053", "\u8343\u9326",
            "\u5ddd\u9f8d", "\u6c40\u4e5d", "\u6df1\u4e95", "\u9752\u9f8d\u982d"},
            {"\u5c6f\u9580\u5e02\u4e2d\u5fc3", "\u5b89\u5b9a", "\u53cb\u611b", "\u5146\u9e9f", "\u4e09\u8056",
            "\u9ec3\u91d1\u6d77\u5cb8", "\u7f6e\u6a02", "\u5c0f\u6b16", "\u5927\u6b16", "\u5146\u5eb7", "\u5bcc\u6cf0",
            "\u5c6f\u9580\u91ab\u9662", "\u85cd\u5730", "\u937e\u5c4b\u6751", "\u666f\u5cf0", "\u65b0\u589f",
            "\u5927\u8208", "\u5c71\u666f", "\u5de5\u5ee0\u5340", "\u826f\u666f", "\u5bf6\u7530", "\u7530\u666f",
            "\u5efa\u751f", "\u9752\u677e\u89c0", "\u6e56\u666f", "\u6085\u6e56", "\u5c6f\u9580\u78bc\u982d",
            "\u8774\u8776", "\u5146\u5c71", "\u7f8e\u6a02", "\u65b0\u5c6f\u9580\u4e2d\u5fc3", "\u9f8d\u9580\u5c45",
            "\u5146\u9e9f", "\u6052\u798f", "\u8c50\u666f\u5712", "\u7d05\u6a4b"},
            {"\u9326\u7530", "\u516b\u9109", "\u5143\u6717\u5e02", "\u5c4f\u5c71", "\u6d2a\u6c34\u6a4b",
            "\u5341\u516b\u9109", "\u5927\u6b16\u96a7\u9053\u8f49\u8eca\u7ad9", "\u65b0\u7530", "\u9326\u7d89",
            "\u843d\u99ac\u6d32", "\u5929\u6c34\u570d(\u5317)", "\u9e97\u6e56", "\u7f8e\u6e56", "\u666f\u6e56",
            "\u7fe0\u6e56", "\u5929\u745e", "\u5929\u980c", "\u6a02\u6e56", "\u5929\u8000", "\u5929\u6148"}};
      this.midlet = midlet;
      this.searchStage = searchStage;
      // Only BACK is added to the form. Confirm is reached as the search item's default command.
      this.confirmCommand = new Command("確定", Command.OK, 1);
      this.backCommand = new Command("返回", Command.BACK, 1);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      // A popup always has one element selected, so getSelectedIndex() is 0 here and never -1.
      this.areaChoice = new ChoiceGroup("地區", ChoiceGroup.POPUP, this.areaNames, null);
      this.append(this.areaChoice);
      // The station popup therefore starts out listing the first area's stations.
      this.stationChoice = new ChoiceGroup("位置", ChoiceGroup.POPUP, this.stationNames[this.areaChoice.getSelectedIndex()], null);
      this.append(this.stationChoice);
      // Selecting the link fires confirmCommand through commandAction(Command, Item).
      this.searchItem = new StringItem(null, buttonLabel, Item.HYPERLINK);
      this.searchItem.setDefaultCommand(this.confirmCommand);
      this.searchItem.setItemCommandListener(this);
      this.append(this.searchItem);
   }

   // Stage 1 stores the start stop and opens the destination picker; stage 2 stores the destination and moves on to the route selector.
   private void handleConfirm() {
      // Reads and writes through midlet.stationPicker rather than this. The form being confirmed
      // must be the one the midlet currently holds.
      if (midlet.stationPicker.searchStage == 1) {
         // Stores the station's display text, not its index, so later code sees the station only
         // as a string.
         midlet.startStation = midlet.stationPicker.stationChoice.getString(midlet.stationPicker.stationChoice.getSelectedIndex());
         // The new form replaces midlet.stationPicker before it is shown, which is what lets the
         // stage-2 confirm read back through that field.
         midlet.stationPicker = new StationPickerForm(midlet, "2.請選擇終點：", "搜尋", 2);
         Display.getDisplay(midlet).setCurrent(midlet.stationPicker);
         // The listener is set only on the stage-2 form built here; this class sets none on a
         // stage-1 form.
         midlet.stationPicker.setItemStateListener(midlet);
      } else if (midlet.stationPicker.searchStage == 2) {
         midlet.endStation = midlet.stationPicker.stationChoice.getString(midlet.stationPicker.stationChoice.getSelectedIndex());
         // In stage 2, midlet.stationPicker still points at this form, and startStation and
         // endStation now both hold chosen strings.
         midlet.showRouteSelector();
      }

   }

   /**
    * Fired by the hyperlink's default command; any other item command is ignored.
    */
   public final void commandAction(Command command, Item item) {
      if (command == this.confirmCommand) {
         this.handleConfirm();
      }

   }

   /**
    * BACK at either stage goes to midlet.handleSimSearchResult; the confirm check runs the same
    * handleConfirm if confirmCommand reaches the form as a screen command.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         this.midlet.handleSimSearchResult();
      }

      if (command == this.confirmCommand) {
         this.handleConfirm();
      }

   }
}
