import Rexx2Nrx.Rexx2RT.RexxFile;
import Rexx2Nrx.Rexx2RT.RexxMsg;
import Rexx2Nrx.Rexx2RT.SysCmd;
import Rexx2Nrx.Rexx2RT.strfun;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;
import netrexx.lang.RexxParse;

public class softpack
{
    /**
     * Passed to RexxParse.parse in main to split the command line into the control file, the pack
     * file and an option.
     */
    private static final char main_template[] = {2,1,';',10,1,0,2,1,';',10,1,1,1,10,1,2,0};
    private static final Rexx empty_rexx = Rexx.toRexx("");
    private static final Rexx purge_opt = Rexx.toRexx("PURGE");
    private static final Rexx zero = new Rexx(0);
    private static final Rexx star = new Rexx('*');
    private static final Rexx one = new Rexx(1);
    private static final Rexx file_prefix = Rexx.toRexx("file:");
    private static final Rexx comment_open = Rexx.toRexx("/* ");
    private static final Rexx comment_close = Rexx.toRexx(" */");
    /**
     * Passed to RexxParse.parse in soft_packer to split a parsed file id into name, type and mode.
     */
    private static final char fid_template[] = {1,10,3,0,1,2,0};
    private static final Rexx cobol_lang = Rexx.toRexx("COBOL");
    private static final Rexx copy_word = Rexx.toRexx("COPY");
    private static final Rexx rexx_lang = Rexx.toRexx("REXX");
    private static final Rexx include_marker = Rexx.toRexx("/*%INCLUDE");
    private static final Rexx copy_name_msg = Rexx.toRexx("copy name:");
    private static final Rexx ignored_word = Rexx.toRexx("ignored");
    private static final Rexx queued_word = Rexx.toRexx("queued");
    private static final String source_file_name = "softpack.nrx";
    public static RexxFile FD_log_file = null;
    public static RexxFile FD_control_file = null;
    public static RexxFile FD_softpack_file = null;
    /**
     * Loop indices are kept static so queue_name and queue_file share them with no locals.
     */
    public static int iw = 0;
    public static int iq = 0;
    public static Rexx log_file = Rexx.toRexx("");
    public static Rexx control_file = Rexx.toRexx("");
    public static Rexx softpack_file = Rexx.toRexx("");
    public static int opt_include = 1;
    public static int opt_purge = 0;
    public static int n_files = 0;
    public static int n_queued = 0;
    public static int i_queued = 1;
    public static int n_ignored = 0;
    /**
     * File mode used when building copy member ids in queue_name; main resets it to empty.
     */
    public static Rexx fp_copy = Rexx.toRexx("");
    public static Rexx cobol_copy_libs = Rexx.toRexx("COPY KOOPCOPY PRODCOPY");
    public static Rexx rexx_copy_libs = Rexx.toRexx("REXXINCL REXX EXEC");
    public static Rexx date_time_stamp = Rexx.toRexx("");
    public static Rexx banner = Rexx.toRexx("");
    public static Rexx option = Rexx.toRexx("");
    public static Rexx control_fn = Rexx.toRexx("");
    public static Rexx control_line = Rexx.toRexx("");
    public static Rexx file1 = Rexx.toRexx("");
    public static Rexx filetype = Rexx.toRexx("");
    public static Rexx tx = Rexx.toRexx("");
    public static Rexx language = Rexx.toRexx("COBOL");
    public static Rexx copy_libs = Rexx.toRexx("");
    public static Rexx x_file = Rexx.toRexx("");
    public static Rexx line = Rexx.toRexx("");
    public static Rexx x1 = Rexx.toRexx("");
    public static Rexx name2 = Rexx.toRexx("");
    public static Rexx w2 = Rexx.toRexx("");
    public static Rexx ft3 = Rexx.toRexx("");
    public static Rexx file3 = Rexx.toRexx("");
    /**
     * Holds the queued include file ids as nodes 1..n_queued, read through getnode.
     */
    public static Rexx queue = Rexx.toRexx("");
    /**
     * Command verbs that are joined with a file id and run through SysCmd.cmd.
     */
    public static Rexx open = Rexx.toRexx("OPEN");
    public static Rexx scratch = Rexx.toRexx("SCRATCH");
    public static Rexx close = Rexx.toRexx("CLOSE");
    public static Rexx fn = Rexx.toRexx("");
    public static Rexx ft = Rexx.toRexx("");
    public static Rexx fm = Rexx.toRexx("");
    public static Rexx A1 = Rexx.toRexx("A1");

    private softpack(){
    }

//############# end of static initializers, start main code ##################
//############# ------------------------------------------- ##################

    public static void append_file(Rexx source_name, Rexx target_name){
    RexxFile source_file = RexxFile.FD(source_name);
    RexxFile target_file = RexxFile.FD(target_name);
    SysCmd.cmd(open.OpCcblank(null,source_name));
    // Reads until lines() reports nothing left. line is a static field so that queue_includes can
    // inspect each line before it is written.
    while (new Rexx(source_file.lines()).OpGt(null,zero)){
        line=source_file.linein();
        if (opt_include == 1)
            queue_includes();
        target_file.lineout(line);
    }
    SysCmd.cmd(close.OpCcblank(null,source_name));
    }

    /**
     * Shows text on the console and also writes it into the pack file, so the header lines appear
     * in the output.
     */
    public static void control(Rexx text){
    RexxIO.Say(text);
    FD_softpack_file.lineout(text);
    }

    /**
     * Writes to FD_log_file, which main opens, so it works only after main has started.
     */
    public static void info(Rexx text){
    RexxIO.Say(text);
    FD_log_file.lineout(text);
    }

    public static void main(String[] arg_strings){
    Rexx arguments = new Rexx(arg_strings);
    log_file = RexxFile.fileid(Rexx.toRexx("SOFTPACK"),Rexx.toRexx("LOG"),Rexx.toRexx("B1"));
    FD_log_file = RexxFile.FD(log_file);
    fp_copy = Rexx.toRexx("");
    cobol_copy_libs = Rexx.toRexx("COPY KOOPCOPY PRODCOPY");
    rexx_copy_libs = Rexx.toRexx("REXXINCL REXX EXEC");
    opt_include = 1;
    opt_purge = 0;
    date_time_stamp=RexxFile.DTS();
    banner = Rexx.toRexx("/*<>*<>*<>*<>*!! SOFTPACK: ").OpCcblank(null,date_time_stamp).OpCcblank(null,Rexx.toRexx("!!*<>*<>*<>*<>*/"));
    Rexx a_array[] = new Rexx[3];
    a_array[0]=null;
    a_array[1]=null;
    a_array[2]=null;
    RexxParse.parse(arguments,main_template,a_array);
    control_file = a_array[0];
    softpack_file = a_array[1];
    option = a_array[2];
    FD_control_file = RexxFile.FD(control_file);
    FD_softpack_file = RexxFile.FD(softpack_file);
    // The first word of the parsed control file id is the file name, used below for the default
    // pack name.
    control_fn = RexxFile.parsefid(control_file).word(one);
    // no softpack file name given -> use name of control file
    if (softpack_file.OpEq(null,empty_rexx)){
        softpack_file = RexxFile.fileid(control_fn,Rexx.toRexx("SOFTPACK"),Rexx.toRexx("B1"));
        FD_softpack_file = RexxFile.FD(softpack_file);
    }
// let's go ...
    SysCmd.cmd(open.OpCcblank(null,control_file));
    // Scratches the pack file first so each run starts from an empty output instead of adding to
    // old content.
    SysCmd.cmd(scratch.OpCcblank(null,softpack_file));
    control(Rexx.toRexx("SOFTPACK:                        (c) J. Doe, 1994"));
    control(Rexx.toRexx("    control  file: ").OpCc(null,control_file));
    control(Rexx.toRexx("              DTS: ").OpCc(null,date_time_stamp));
    control(Rexx.toRexx("    SOFTPACK file: ").OpCc(null,softpack_file));
    n_files=0;
    n_queued=0;
    queue = Rexx.toRexx("");
    // Only an exact match with PURGE sets opt_purge.
    if (option.OpEq(null,purge_opt)) opt_purge = 1;
//process control file lines
    while (new Rexx(FD_control_file.lines()).OpGt(null,zero)){
        control_line=FD_control_file.linein();
        // ignore lines starting with "*"
        if (!control_line.substr(one,one).OpEq(null,star)){
            file1=RexxFile.parsefid(control_line);
            soft_packer(file1);
        }
    }
// packing queued files
    i_queued=1;
    // n_queued is checked again on each pass, and packing a queued file can queue more includes,
    // so nested includes get packed too.
    while (i_queued <= n_queued){
        file1=queue.getnode(new Rexx(i_queued)).leaf;
        // control_line is replaced with the queued file's id so that the entry comment written by
        // soft_packer names this file.
        control_line=RexxFile.parsefid(file1);
        soft_packer(file1);
        i_queued++;
    }
// finish
    FD_softpack_file.lineout(banner);
    SysCmd.cmd(close.OpCcblank(null,softpack_file));
    SysCmd.cmd(close.OpCcblank(null,control_file));
    RexxIO.Say(new Rexx(n_files).OpCcblank(null,Rexx.toRexx(" files SOFT-packed to: ")).OpCc(null,softpack_file));
    System.exit(0); // rexx exit

    } // end of main()

    /**
     * Uppercases the id and scans nodes 1..n_queued linearly, so each file is queued at most once;
     * for example, queueing "a copy" when node 1 holds "A COPY" returns at once.
     */
    public static void queue_file(Rexx file_name){
    file_name = file_name.upper();
    for (int upper=n_queued, _ix=1;_ix<=upper;_ix++) {
        iq=_ix;
        if (queue.getnode(new Rexx(iq)).leaf.OpEq(null,file_name)) return;
    }
    n_queued++;
    iq=n_queued;
    queue.getnode(new Rexx(iq)).leaf=file_name;
    RexxMsg.info(Rexx.toRexx("   include file:").OpCcblank(null,file_name).OpCcblank(null,queued_word));

    } // end of queue_file()

    /**
     * Handles only COBOL and REXX; for a file of unknown language no line matches and nothing is
     * queued.
     */
    public static void queue_includes(){
    x1=line.strip();
// COBOL COPY statements
        if (language.OpEq(null,cobol_lang) & x1.word(one).OpEq(null,copy_word)) {
            // Takes the second word and strips trailing periods, so "COPY CUSTREC." gives CUSTREC.
            name2=x1.word(new Rexx(2)).strip(new Rexx('T'),new Rexx('.')).strip();
            queue_name(name2);
        }
// REXX %INCLUDE comment like statements
        if (language.OpEq(null,rexx_lang) & x1.word(one).OpEq(null,include_marker)){
            w2=x1.word(new Rexx(2));
// first %INCLUDE comment variant: "/*%include name  */"
            if (w2.pos(Rexx.toRexx("*/")).OpGt(null,zero))
                w2=w2.substr(one,w2.pos(Rexx.toRexx("*/")).OpSub(null,one));
            name2=w2.strip();
            queue_name(name2);
        }

    } // end of queue_includes()

    /**
     * Tries each filetype in copy_libs in order, with fp_copy as mode, and queues the first member
     * that exists. For COBOL, CUSTREC is tried as CUSTREC COPY, then KOOPCOPY, then PRODCOPY. If
     * none exists, two messages are logged and n_ignored is incremented.
     */
    public static void queue_name(Rexx name){
    name=name.upper();
    for (int upper=copy_libs.words().toint(), _ix=1;_ix<=upper;_ix++) {
        iw=_ix;
        ft3=copy_libs.word(new Rexx(iw));
        file3=RexxFile.fileid(name,ft3,fp_copy);
// copy member exists, queue file for include in SoftPack
        if (RexxFile.exists(file3)){
            queue_file(file3);
            return;
        }
    }
    RexxMsg.info(copy_name_msg.OpCcblank(null,name).OpCcblank(null,Rexx.toRexx("is not found in: ")).OpCc(null,copy_libs));
    RexxMsg.info(copy_name_msg.OpCcblank(null,name).OpCcblank(null,ignored_word));
    n_ignored++;

    } // end of queue_name()

    /**
     * The filetype is the second word of the uppercased id. It chooses language and copy_libs,
     * which append_file later depends on through queue_includes.
     */
    public static void soft_packer(Rexx file_name){

    file_name=file_name.upper();
    filetype=file_name.word(new Rexx(2));
    tx=strfun.upper(filetype);

// detect language of file to be included in SoftPack (on filetype only!)
    if (Rexx.toRexx("COBOL COBOL2 COPY KOOPCOPY PRODCOPY ").wordpos(tx).OpGt(null,zero)){
        language = Rexx.toRexx("COBOL");
        copy_libs=cobol_copy_libs;
    }
    else if (Rexx.toRexx("REXX REXXINCL EXEC").wordpos(tx).OpGt(null,zero)) {
        language = Rexx.toRexx("REXX");
        copy_libs=rexx_copy_libs;
    }
    else {
        language = Rexx.toRexx("unknown");
        copy_libs=Rexx.toRexx("COPY");
    }

// skip entries whose file does not exist
    if (!RexxFile.exists(file_name)){
        RexxMsg.info(file_prefix.OpCcblank(null,file_name).OpCcblank(null,Rexx.toRexx("does not exist, entry ignored ...")));
        return;
    }

// actual file to be included in SoftPack exists ...
    n_files++;

    FD_softpack_file.lineout(banner);
    FD_softpack_file.lineout(comment_open.OpCc(null,control_line).OpCc(null,comment_close));

// UNPACK file to A1 (if it needs to be unpacked) and append to softpack file
    if (RexxFile.ispacked(file_name)){
        // next stmt = CMS PARSE FID
        x_file=RexxFile.parsefid(file_name);
        Rexx a_array[] = new Rexx[3];
        a_array[0]=null;
        a_array[1]=null;
        a_array[2]=null;
        RexxParse.parse(x_file,fid_template,a_array);
        fn = a_array[0];
        ft = a_array[1];
        fm = a_array[2];
        file1=RexxFile.fileid(fn,ft,A1);
        RexxFile.unpack(file_name,file1);
        RexxIO.Say(Rexx.toRexx("... SOFT-packing file: ").OpCc(null,file1));
        append_file(file1,softpack_file);
        if (file1.OpNotEq(null,file_name)) RexxFile.purge(file1);
        }
    else {
        RexxIO.Say(Rexx.toRexx("... SOFT-packing file: ").OpCc(null,file_name));
        append_file(file_name,softpack_file);
    }

    } // end of soft_packer()

} // end of class softpack
