/*
 * Runs MakeCnlist once, passing the ./jiana home and two files under its cndic resources.
 */
package test;

import com.seldatix.jiana.morph.MakeCnlist;

public class CndicTest {
    public static void main(String[] args) {
        MakeCnlist.makeCnList("./jiana", "./jiana/txt_resrc/cndic/cnlist.tmp", 
        		"./jiana/txt_resrc/cndic/full/fcnlist.ks");
    }

}
