/*
 * Builds a read-only about screen. The constructor appends, in order, an icon image, a block of
 * app text, a logo image and a terms text to the form. It then attaches a single back command and
 * registers the form as its own command listener. Any command received hands control back to the
 * owning midlet's returnToMain, which puts the full-screen main canvas back on the display.
 */
package selledor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

final class AboutForm extends Form implements CommandListener {

     /**
      * Midlet that created this form; it is used only to navigate back.
      */
     private final miniBusMIDlet owner;
     private final Command backCommand;
     private Image image;
     private String aboutText = "";

     AboutForm(final miniBusMIDlet midlet) {
          super("關於");
          this.owner = midlet;
          this.aboutText = "\nminibus\n巴士路線搜尋器(增強版)\n" +
               "version: 2.5\n" +
               "Sample Apps Co.\n" +
               "www.sample-apps.example\n";
          try {
               image = Image.createImage("/appicon.png");
          }
          catch (Exception e) {}
          this.append(image);
          this.append(this.aboutText);

          // The same image field is reused for the logo, so the icon reference is overwritten
          // here, but the icon already appended stays in the form.
          try {
               image = Image.createImage("/logo.png");
          }
          catch (Exception e) {}
          this.append(image);
          this.append(
                    "使用條款及細則:\n"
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

          backCommand = new Command("返回", Command.BACK, 1);
          this.addCommand(backCommand);
          this.setCommandListener(this);
     }

     /**
      * The command is not checked, because the back command is the only one this form adds.
      */
     public final void commandAction(final Command cmd,
                                     final Displayable d) {
          owner.returnToMain();
     }

}
