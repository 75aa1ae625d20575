/*
 * Compiles the synonym text file ./dic/synonym into ./dic/synonym.dic, then opens and reloads it;
 * compile runs first so the reload reads the new file.
 */
package example;

import com.seldatix.queryanalyzer.QAProps;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.dic.SynonymDic;

public class SynonymDicExample {

    public static void main(String[] args) throws QueryAnalyzerException {
        String inputFile = "./dic/synonym";
        String outputFile = "./dic/synonym.dic";

        SynonymDic.compile(inputFile, outputFile);

        // QA home "." opens its synonym dictionary, the ./dic/synonym.dic just written.
        SynonymDic dic = new SynonymDic(new QAProps("."));
        dic.reload();
    }
}
