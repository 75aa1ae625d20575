/*
 * Builds a list dictionary, created with 1200, from the text file ./dic/region, compiles it to
 * ./dic/listdic.qa.bld and frees it, then loads that compiled file through HashDic and reloads it.
 */
package example;

import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.HashDic;
import com.seldatix.queryanalyzer.dic.ListDic;

public class HashDicExample {

    public static void main(String[] args) throws QueryAnalyzerException {
        ListDic dic1 = new ListDic(1200);
        dic1.loadTxtFile("./dic/region");
        dic1.compile("./dic/listdic.qa.bld");
        dic1.freeMemory();

        HashDic dic = null;
        dic = HashDic.getInstance("./dic/listdic.qa.bld");
        dic.reload();
    }

}
