/*
 * Writes a test file of fixed-length records using positioned character writes, then reports how
 * long the writing took. After two yes/no prompts that can end the run, it asks for the record
 * count and record length. It then opens the file for random writing, writes the records in
 * ascending order each at its computed offset, closes the file and reads the elapsed clock. The
 * static fields hold the timer readings, the record count and the formatted results.
 */
import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;
import Rexx2Nrx.Rexx2RT.RexxTime;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

/**
 testio10:       Testprogram for RexxFile
 */

public class testio10 {
	
	/**
	 * Answers are compared with the non-strict "=", which ignores case and surrounding blanks, so
	 * "no" also stops the run.
	 */
	private static final Rexx NO = Rexx.toRexx("NO");
	private static final Rexx RECORD_PREFIX = Rexx.toRexx("Record: ");
	private static final Rexx FILL = Rexx.toRexx("xxxxx");
	private static final Rexx ONE = new Rexx( 1 );
	private static final Rexx ELAPSED_PREFIX = Rexx.toRexx("elapsed: ");
	private static final Rexx SECONDS_SUFFIX = Rexx.toRexx("seconds.");
	private static final Rexx ZERO = new Rexx( 0 );
	private static final Rexx TEST_USED_TEXT = Rexx.toRexx("test used");
	private static final Rexx SECONDS_OPEN = Rexx.toRexx("seconds (");
	private static final Rexx SEC_PER_LINE_CLOSE = Rexx.toRexx("sec/line)");
	private static final String SOURCE_NAME = "testio10.nrx";

	/**
	 * Timer readings and derived figures are filled as main runs and printed at its end; n_lines
	 * takes the record count once writing is done.
	 */
	public static Rexx time1=ZERO;
	public static int n_lines=0;
	public static Rexx time2=ZERO;
	public static Rexx elapsed=new Rexx("0.0");
	public static Rexx sbl=new Rexx("0.0"),line=Rexx.toRexx(""),e_sbl=Rexx.toRexx(""),e_elapsed=Rexx.toRexx("");

	private testio10() {}

	/**
	* Main application.
	* Args is String[], but treated as Rexx provides easier access to words in arg
	* @param    args    String[] program arguments
	*/
	public static void main(String[] args){
	  RexxIO.Say("TESTIO10: this program uses the character oriented RANDOM I/O");
      RexxIO.Say("to build a random file of n records.");
      RexxIO.Say("The records will be written in ascending order");
      RexxIO.Say("to test the sequential I/O time of a random file");
      RexxIO.Say("without the need of intermediate seeks!");
	  Rexx rec=null,maxtot=null;
	  Rexx yorn=RexxMsg.askfor(Rexx.toRexx("do you want to continue"),Rexx.toRexx("YES NO") );
	  if (yorn.OpEq(null,NO) ){
      		System.exit(0);return;
	  }
	  Rexx fn=RexxMsg.askfor(Rexx.toRexx("enter output filename for test:"));
	  n_lines=0;
	  RexxFile fout=new RexxFile(fn);
      if (fout.exists()) {
        RexxIO.Say(Rexx.toRexx("existing File:").OpCcblank(null,fn).OpCcblank(null,Rexx.toRexx("will be destroyed")));
        yorn=RexxMsg.askfor(Rexx.toRexx("do wou want to continue?"),Rexx.toRexx("YES NO") );
        if (yorn.OpEq(null,NO) ){
      		System.exit(0);return;
		}
      }
	  // Both answers are converted to int; a count below one makes the write loop run zero times.
	  int nrec=RexxMsg.askfor(Rexx.toRexx("number of records")).toint();
	  int reclen=RexxMsg.askfor(Rexx.toRexx("record-length in bytes (without trailing CR/LF)")).toint();
      // Following Rexx TIME, 'R' resets the elapsed clock here and 'E' later reads the seconds
      // since this reset, so the timing covers opening, writing and closing.
      time1=RexxTime.time(new Rexx('R'));
      fout.access(Rexx.toRexx("WRITE RANDOM"));
	  // Each record is the prefix, the number and the filler, cut or padded to reclen by left,
	  // plus the line separator, so every slot is reclen plus the separator length wide; with
	  // reclen 40 and a two-character separator, record 3 starts at 2*42+1 = 85.
	  for ( rec=ONE, maxtot=new Rexx(nrec); rec.OpLtEq(null,maxtot) ; rec=rec.OpAdd(null,ONE) ){
	    /* write record rec at position (rec-1)*(reclen+separator length)+1 */
	    fout.charout((RECORD_PREFIX.OpCcblank(null,rec).OpCcblank(null,FILL).OpCcblank(null,rec).OpCcblank(null,FILL).OpCcblank(null,rec).OpCcblank(null,FILL).left(new Rexx(reclen)).OpCc(null,Rexx.toRexx(RexxFile.$ls))),rec.OpSub(null,ONE).OpMult(null,new Rexx(reclen).OpAdd(null,new Rexx(RexxFile.$ls.length())))
.OpAdd(null,ONE).tolong());
	  }
	  RexxIO.Say(' ');
      RexxIO.Say(new Rexx(nrec).OpCcblank(null,Rexx.toRexx("records written to file: ")).OpCc(null,fn));
	  n_lines=nrec;
      RexxIO.Say(' ');
      fout.close();
      time2=RexxTime.time(new Rexx('E'));
      elapsed=time2.OpSub(null,time1);
      RexxIO.Say(ELAPSED_PREFIX.OpCc(null,elapsed).OpCcblank(null,SECONDS_SUFFIX));
      // The per-record time is computed only for a positive count, so a zero count never reaches
      // the division.
      if (n_lines>0)
        {sbl=elapsed.OpDiv(null,new Rexx(n_lines));e_sbl=sbl.format(ONE,new Rexx(5));}
      else
        {sbl=ZERO;e_sbl=ZERO;}
      e_elapsed=elapsed.format(new Rexx(5),new Rexx(5));
      RexxIO.Say(' ');
      RexxIO.Say(new Rexx(nrec).OpCcblank(null,Rexx.toRexx("records written to:")).OpCcblank(null,fn));
      RexxIO.Say(TEST_USED_TEXT.OpCcblank(null,e_elapsed).OpCcblank(null,SECONDS_OPEN).OpCc(null,e_sbl).OpCcblank(null,SEC_PER_LINE_CLOSE));
    
	return;
    }
}
