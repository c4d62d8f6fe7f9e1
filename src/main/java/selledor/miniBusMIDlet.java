/*
 * Entry point and screen switcher for the bus-route app. startApp initializes the activation
 * guard, then shows either a trial and status form or a splash canvas. Each advanceStage call
 * moves a two-step startup forward: it loads the bus database, then builds the main menu canvas.
 * The show and return methods swap the current Displayable and toggle full-screen mode on
 * mainCanvas, so any of them that touch mainCanvas need stage 2 to have run first. Screens share
 * state through public fields: startStation and endStation for route search, stationPicker for the
 * area and station form, and previousDisplay for returning from detail forms.
 */
package selledor;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.ActivationGuard;

public class miniBusMIDlet extends MIDlet implements CommandListener, ItemStateListener {

     private Command exitCommand = new Command("離開", Command.EXIT, 4);
     private Command buyCommand = new Command("購買", Command.OK, 1);
     private Command trialCommand = new Command("試用", Command.SCREEN, 3);
     private Command continueCommand = new Command("繼續", Command.OK, 2);
     /**
      * Trial and activation status form. updateTicker rebuilds it, and its commands are handled by
      * commandAction.
      */
     private Form mainForm = new Form("mini生活軟件");
     private MainMenuCanvas mainCanvas;
     public BusDatabase busDB;
     public RouteTable[] routeDB;
     private RouteSearchCanvas routeSearch;
     private BusListCanvas busList;
     private RouteListCanvas resultList;
     public StationPickerForm stationPicker;
     public String startStation;
     public String endStation;
     /**
      * Set by each showDetailFrom method just before it opens a detail form, and read by
      * showPreviousDetail to go back to that list.
      */
     private Displayable previousDisplay;
     public Display display;
     /**
      * Counts advanceStage calls. The trial path resets it to 0 so that the startup sequence runs
      * again.
      */
     private int stage = 0;
     public Form logForm;

     public MiniBusRecords intrms;

     /**
      * Snapshot of the guard's state, taken once in startApp and not refreshed elsewhere in this
      * class.
      */
     public boolean activated;
     public ActivationGuard PAS;

     public miniBusMIDlet() {
          // The guard is built before the records, so both exist before startApp runs.
          PAS = new ActivationGuard(101);
          intrms = new MiniBusRecords(this);
          logForm = new Form("");
     }

     public void startApp() {
          // init must run before isActivated is queried.
          PAS.init(this);
          activated = PAS.isActivated();
          PAS.register(0, 0);
          PAS.register(1, 1);
          PAS.register(2, 2);
          PAS.register(3, 3);
          PAS.register(4, 4);
          PAS.register(5, 5);
          PAS.register(6, 6);
          PAS.register(7, 7);
          PAS.register(8, 8);
          PAS.register(9, 9);
          PAS.register(10, 10);
          PAS.register(11, 11);
          PAS.register(12, 12);
          PAS.register(13, 13);
          PAS.register(14, 14);
          PAS.register(15, 15);

          // An inactive product goes to the trial form, while an active one goes straight to the
          // splash screen.
          if (!activated) {
               this.updateTicker();
          }
          else {
               Display.getDisplay(this).setCurrent(new SplashCanvas(this,
                    "/mobilesoft.png", 255, 255, 255));
          }
          PAS.setHomeForm(mainForm);
     }

     /**
      * Only requests garbage collection. No state is saved and the record store stays as it is.
      */
     public void pauseApp() {
          System.gc();
     }

     public void destroyApp(boolean unconditional) {
          System.gc();
     }

     private void exitApp() {
          destroyApp(false);
          notifyDestroyed();
     }

     /**
      * Example: the first call raises stage from 0 to 1, loads the database and shows the second
      * splash. The next call, at stage 2, builds the menu. Later calls only raise stage.
      */
     final void advanceStage() {
          stage++;
          switch (stage) {
               case 1: {
                    busDB = new BusDatabase();
                    busDB.load();
                    Display.getDisplay(this)
                        .setCurrent(new SplashCanvas(this, "/minibus.png",
                         164, 164, 164));
                    break;
               }
               case 2: {
                    mainCanvas = new MainMenuCanvas(this);
                    Display.getDisplay(this).setCurrent(mainCanvas);
                    break;
               }
          }
     }


     /**
      * The midlet registers itself as item listener so that changing the area choice rebuilds the
      * station list in itemStateChanged.
      */
     final void showSimSearch() {
          stationPicker = new StationPickerForm(this, "1.請選擇起點：", "下一步", 1);
          Display.getDisplay(this).setCurrent(stationPicker);
          mainCanvas.setFullScreenMode(false);
          stationPicker.setItemStateListener(this);
     }

     final void showRouteSearchForm() {
          Display.getDisplay(this).setCurrent(new RouteSearchForm(this));
          mainCanvas.setFullScreenMode(false);
     }


     /**
      * A single list canvas is kept and refreshed on later visits rather than rebuilt.
      */
     final void showBusList() {
          if (busList == null) {
               busList = new BusListCanvas(this, 0, 1, 1);
          }
          else {
               busList.refresh(0, 1, 1);
          }
          Display.getDisplay(this).setCurrent(busList);
     }

     final void showHelp() {
          mainCanvas.setFullScreenMode(false);
          Display.getDisplay(this).setCurrent(new BusDetailForm(this, "使用說明",
               "help.txt"));
     }

     final void showAbout() {
          Display.getDisplay(this).setCurrent(new AboutForm(this));
          mainCanvas.setFullScreenMode(false);
     }

     final void quit() {
          exitApp();
     }


     final void returnToMain() {
          mainCanvas.setFullScreenMode(true);
          Display.getDisplay(this).setCurrent(mainCanvas);
     }


     /**
      * searchStage 1 returns to the menu, and 2 restarts the picker from the first step. Any other
      * value changes nothing.
      */
     final void handleSimSearchResult() {
          if (stationPicker.searchStage == 1) {
               mainCanvas.setFullScreenMode(true);
               Display.getDisplay(this).setCurrent(mainCanvas);
          }
          else if (stationPicker.searchStage == 2) {
               stationPicker = new StationPickerForm(this, "1.請選擇起點：",
                    "下一步", 1);
               Display.getDisplay(this).setCurrent(stationPicker);
               mainCanvas.setFullScreenMode(false);
               stationPicker.setItemStateListener(this);
          }
     }

     /**
      * Reads startStation and endStation, which must be set before this is called.
      */
     final void showRouteSelector() {
          routeSearch = new RouteSearchCanvas(this, 0, 1, 1);
          routeSearch.startSearch(0, 1, startStation, endStation);
          Display.getDisplay(this).setCurrent(routeSearch);
     }


     final void returnFromRoutes() {
          mainCanvas.setFullScreenMode(true);
          Display.getDisplay(this).setCurrent(mainCanvas);
     }


     final void showRouteSelectorFor(String startName, String endName, int index) {
          routeSearch = new RouteSearchCanvas(this, 0, 1, 1);
          routeSearch.startSearch(0, 1, startName, endName, index);
          Display.getDisplay(this).setCurrent(routeSearch);
     }


     final void returnFromStops() {
          mainCanvas.setFullScreenMode(true);
          Display.getDisplay(this).setCurrent(mainCanvas);
     }


     final void returnFromResults() {
          mainCanvas.setFullScreenMode(true);
          Display.getDisplay(this).setCurrent(mainCanvas);
     }


     final void showDetailFromBusList(int index) {
          previousDisplay = busList;
          Display.getDisplay(this).setCurrent(new BusDetailForm(this, index));
     }


     final void returnToRouteSearchForm() {
          Display.getDisplay(this).setCurrent(new RouteSearchForm(this));
     }

     final void showSimSearchPanel() {
          Display.getDisplay(this).setCurrent(stationPicker);
     }


     final void showDetailFromRoutes(int index) {
          previousDisplay = routeSearch;
          Display.getDisplay(this).setCurrent(new BusDetailForm(this, index));
     }

     /**
      * Full-screen mode is set on mainCanvas even though previousDisplay, not mainCanvas, is
      * shown. If no detail form was opened, previousDisplay is null.
      */
     final void showPreviousDetail() {
          System.out.println("show Detail back d=" + previousDisplay);
          mainCanvas.setFullScreenMode(true);
          Display.getDisplay(this).setCurrent(previousDisplay);
     }

     public void commandAction(Command command, Displayable displayable) {
          if (command == exitCommand) {
               exitApp();
               return;
          }
          else if (command.getLabel().equals("購買") ||
                   (command == this.buyCommand)) {
               System.out.println("b4 showAct menu");
               showActivationMainMenu();
               System.out.println("after showAct menu");
          }
          else if ( (command == this.trialCommand) ||
                   (command == this.continueCommand)) {
               // Example: with a stored count of 3, the text "2" is written to record 4. The
               // in-memory count stays 3 until MiniBusRecords is built again.
               if (this.intrms.getTrialCount() > 0) {
                    int trial = this.intrms.getTrialCount() - 1;
                    MiniBusRecords records = this.intrms;
                    try {

                         records.recordStore.setRecord(4,
                              (new String(Integer.toString(trial))).getBytes(),
                              0,
                              (new String(Integer.toString(trial))).getBytes().
                              length);

                    }
                    catch (Exception re) {}
                    records = this.intrms;
                    try {
                         // The store is closed right after the write, so any later access through
                         // recordStore goes through a closed store.
                         records.recordStore.closeRecordStore();
                    }
                    catch (Exception re) {
                    }
                    // Resetting stage lets the splash shown next restart the advanceStage sequence
                    // from step 1.
                    stage = 0;
                    Display.getDisplay(this).setCurrent(
                         new SplashCanvas(this, "/mobilesoft.png", 255, 255,
                         255));
               }
               else {
                    // With no trials left, the trial or continue command is removed from the form.
                    this.mainForm.removeCommand(command);
               }
          }
          else {
               // any other command acts on the selected entry of the current list
               List list;
               // The current screen must be a List, or the cast throws. display is assigned only
               // in updateTicker, so that must have run first. Indexes other than 0 to 4 do
               // nothing.
               switch ( (list = (List) display.getCurrent()).getSelectedIndex()) {
                    case 0:
                         if (activated == true) {
                              deactivateProduct();
                         }
                         else {
                              activateProduct();
                         }
                         break;
                    case 1:
                         updateTicker();
                         break;
                    case 2:
                        showInformation();
                        break;
                    case 3:
                         showActivationMainMenu();
                         break;
                    case 4:
                         PAS.selectLastOption();
                         break;
               }
          }

     }

     public void itemStateChanged(Item item) {
          // The index is read before the item check, so stationPicker must already exist.
          int areaIndex = stationPicker.areaChoice.getSelectedIndex();
          if (item == stationPicker.areaChoice) {
               // Example: selecting area 2 builds a popup from stationNames[2] and puts it at form
               // position 1, in place of the old station choice.
               stationPicker.stationChoice = new ChoiceGroup("位置", ChoiceGroup.POPUP,
                    stationPicker.stationNames[areaIndex], null);
               stationPicker.set(1, stationPicker.stationChoice);
          }
     }

     final void showResultList(String first, String second, String third) {
          resultList = new RouteListCanvas(this, first, second, third);
          Display.getDisplay(this).setCurrent(resultList);
     }

     final void showRouteSelectorAgain() {
          Display.getDisplay(this).setCurrent(routeSearch);
     }


     final void showDetailFromResults(int index) {
          previousDisplay = resultList;
          Display.getDisplay(this).setCurrent(new BusDetailForm(this, index));
     }

     final void vibrate2() {
          // Vibrates for 5 milliseconds.
          Display.getDisplay(this).vibrate(5);
     }

     public void showLog() {
          Display.getDisplay(this).setCurrent(logForm);
     }

     /**
      * Rebuilds mainForm from scratch on each call. In trial mode it shows the remaining count and
      * offers buy and exit, plus trial only while the count is above 0. In activated mode it
      * removes buy and trial and offers exit and continue instead.
      */
     public void updateTicker() {

          if (!activated) {
               mainForm.deleteAll();
               mainForm.append("多謝選擇mini生活軟件，你有" + intrms.getTrialCount() +
                   "次試用機會。如欲體驗軟件之完全版本，請按\"購買\"並按指示進行購買。");
               mainForm.addCommand(this.buyCommand);
               mainForm.addCommand(this.exitCommand);
               if (intrms.getTrialCount() > 0) {
                    mainForm.addCommand(this.trialCommand);
               }
               mainForm.setCommandListener(this);
               display = Display.getDisplay(this);
               display.setCurrent(mainForm);
          }
          else if (activated) {
               mainForm.deleteAll();
               mainForm.removeCommand(this.buyCommand);
               mainForm.removeCommand(this.trialCommand);
               mainForm.append("產品已成功啟動!\n注意 :\n"
                    + "產品之全部內容及功能是由各獨立供應商自行提供。"
                    + "使用前請先閱讀本軟件的使用條款及細則。\n");
               mainForm.append(
                    "\n使用條款及細則:\n"
                    + "(1)此軟件所載的資料祗供參考之用。本公司已盡力確保資料準"
                    + "確，但本公司不會明示或隱含保證或擔保該等資料均準確無誤。"
                    + "本公司不會對任何錯誤或遺漏承擔法律責任。\n"
                    + "(2)本公司不會對使用或無法使用此軟件內所載資料或就使用本軟"
                    + "件或其中任何資料所採取的任何行動或作出的決定引"
                    + "起合約上、侵權法或其他方面損害承擔賠償。 \n"
                    + "(3)此軟件之程式的全部或任何部份，均不得被修改、複製、印"
                    + "刷、發放、傳送、另作儲存、用作創造其他作品，或以任何其他"
                    + "方式用作私人以外或商業用途。本公司將保留追究權利。\n"
                    + "(4)此軟件只授權於此型號手機上安裝及使用。\n"
                    + "(5)本公司可以在任何時候修改本聲明而不作通知。\n"
                    );
               mainForm.addCommand(this.exitCommand);
               mainForm.addCommand(this.continueCommand);
               mainForm.setCommandListener(this);
               display = Display.getDisplay(this);
               display.setCurrent(mainForm);
          }
     }

     /**
      * activateProduct and showActivationMainMenu both open the guard's main menu.
      */
     public void activateProduct() {
          PAS.showMainMenu();
     }

     public void showInformation() {
         PAS.showInformation();
     }

     public void deactivateProduct() {
          PAS.deactivate();
     }

     public void showActivationMainMenu() {
          PAS.showMainMenu();
          System.out.println("inside showAct menu");
     }

     /**
      * Key codes are forwarded unchanged to the guard.
      */
     public void keyPressed(int keyCode) {
         PAS.keyPressed(keyCode);
     }

}
