package com.lorroto.philippinefestival.fragments.ChatTab.appbot;

import android.util.Log;

import com.lorroto.philippinefestival.fragments.ChatTab.Soundex;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AppBot for autoresponse feature for chat service.
 * This class will be the spoon to feed the passed
 * list of bot messages that will be used.
 */

public class ChatBot {

    private static final String TAG = "ChatBot";
    private List<BotMessage> botMessages;

    /**
     * Keeps the given list without copying it. The list must be non-null, because its size is
     * logged here.
     */
    public ChatBot(List<BotMessage> botMessages) {
        Log.i(TAG, "ChatBot: initialized chat bot with (" + botMessages.size() + ") available response messages...");
        this.botMessages = botMessages;
    }

    private BotMessage getBotMessageByIndex(int index){
        return botMessages.get(index);
    }

    /**
     * Returns the first message flagged isFirst, or null if none is flagged.
     */
    public BotMessage getBotFirstChat(){
        for(int i = 0; i < botMessages.size(); i++){
            if(getBotMessageByIndex(i).isFirst()){
                return getBotMessageByIndex(i);
            }
        }
        return null;
    }

    /**
     * An unknown id falls back to getBotFirstChat, which can itself return null.
     */
    public BotMessage getBotMessageByOptionKey(int key){
        for(int i = 0; i < botMessages.size(); i++){
            if(getBotMessageByIndex(i).getID() == key){
                return getBotMessageByIndex(i);
            }
        }
        return getBotFirstChat(); // fall back to the first chat message
    }

    /**
     * The first input word, in input order, that equals a whole keyword entry wins; among
     * messages, the earlier one wins. With no match this returns index 0, which throws on an empty
     * list.
     */
    public BotMessage getBotMessageByKeyword(String search_chunk){

        String[] chunks = search_chunk.toLowerCase().split("\\s"); //?Regex where "\\s" represents a white space character

        for(String chunk : chunks){
            for(int i = 0; i < botMessages.size(); i++){
                if(getBotMessageByIndex(i).getKeyword().contains(chunk)){
                    return getBotMessageByIndex(i);
                }
            }
        }

        return botMessages.get(0);
    }

    /**
     * Scores each message by exact word equality between each input word and every word of each
     * keyword phrase. For example, the input "dessert spoke" against the keyword "dessert spoke"
     * adds 2.
     */
    public BotMessage getBotMessageByKeywordV2(String search_chunk){

        String[] chunks = search_chunk.toLowerCase().split("\\s");

        /*  counter for every given chunk for each response content in position.
        *   Ex. chunk count as value and bot message as index (position)
        *   index        -> 0  | 1 | 2 | 3 | 4 | 5 | 6  | 7  | 8  | 9  | 10 |
        *   counter list = [7] | 4 | 2 | 0 | 0 | 0 | 12 | 19 | 18 | 28 | 0  |
        *
        * */
        Integer[] counter = new Integer[botMessages.size()];
        for(int c =0; c < counter.length; c++) counter[c] = 0;

        // highest count of keyword in position
        int highest = 0;
        // whether any keyword matched at all
        boolean isMessageFound = false;

        for(String chunk : chunks){
            for(int i = 0; i < botMessages.size(); i++){
                List<String> keywordList = getBotMessageByIndex(i).getKeyword();
                /*
                *   Sample position of keywords in botMessage.java (position)
                *    => Spokes Available [5]
                *    index  -> 0                             | 1       | 2        | .....
                *    keyword = ["dessert spoke"  , "legspace", "extra snacks" ... ]
                *    => Expensive [3]
                *    index  -> 0        | 1     | .....
                *    keyword = ["budget" , "afford" , .... ]
                *
                * */
                for(int k = 0; k < keywordList.size(); k++){

                    /*
                    *   Split the keyword into its words.
                    *   Ex. split "dessert spoke" in to 2 set of String ["dessert" , "spoke"]
                    * */
                    String[] keyword_words = keywordList.get(k).split("\\s");

                    /*
                    *   Search every word to every word.
                    *   Ex. ["budget" , "afford"] comparing to each given chunks in search_words
                    * */
                    for(String keyword_word : keyword_words){
                        /*
                        *   Check if have a match in any chunk of given keyword
                        * */
                        if(keyword_word.equals(chunk)){
                            /*
                            *   Increase the counter value of highest match of chunk of the given keyword
                            *   in position with the counter list
                            * */
                            counter[i] += 1;

                            isMessageFound = true;
                        }
                    }
                }
            }
        }

        /*
        *   Search for highest index of the counter list
        * */
        int selected_position = 0;
        for(int i = 0; i < counter.length; i++){
            // With >=, ties go to the highest index. When nothing matched, all counts are 0, so
            // isMessageFound is what sends the result to index 0.
            if(counter[i] >= highest){
                highest = counter[i];
                selected_position = i;
            }
        }

        Log.i(TAG, "getBotMessageByKeyword: " + Arrays.asList(counter));
        Log.e(TAG, "getBotMessageByKeyword: selected position" + selected_position);

        return isMessageFound ? getBotMessageByIndex(selected_position) : botMessages.get(0);
    }

    public BotMessage getBotMessageByKeywordV3(String search_chunk){

        // Keeps only letters, digits and spaces, lowercases, then splits on runs of whitespace. A
        // leading space still yields an empty first chunk.
        String[] chunks = search_chunk.replaceAll("[^a-zA-Z0-9 ]", "").toLowerCase().split("\\s+");


        // Maps each message index to the distinct input chunks whose Soundex code equals that of
        // one of its keywords.
        Map<Integer, List<String>> queResult = new HashMap<Integer, List<String>>();

        for(String chunk : chunks){
            Log.v(TAG, "___________________________");
            Log.i(TAG, "getBotMessageByKeywordV3: CHUNK -> " + chunk);
            for(int i = 0; i < botMessages.size(); i++){
                List<String> keywordList = getBotMessageByIndex(i).getKeyword();

                for(String keyword : keywordList){
                    boolean match = Soundex.getCode(keyword).equals(Soundex.getCode(chunk));
                    if(match) {
                        Log.d(TAG, "___________________________");
                        Log.i(TAG, "getBotMessageByKeywordV3: Bot message on position ("+i+") keywords: " + keywordList);
                        Log.i(TAG, "getBotMessageByKeywordV3: CHUNK -> " + chunk + " KEYWORD -> " + keyword + " true on soundEx");

                        List<String> chunk_que = queResult.get(i);
                        if(chunk_que == null){
                            List<String> newQue = new ArrayList<>();
                            newQue.add(chunk);
                            queResult.put(i , newQue);
                        }else {
                            if(!chunk_que.contains(chunk)){
                                chunk_que.add(chunk);
                            }
                        }
                    }
                }
            }
        }

        Log.v(TAG, "___________________________");

        Map<Integer, List<String>> result = new HashMap<Integer, List<String>>();
        Integer highestMatch = 0;
        // Keeps only the messages with the most distinct matched chunks. A larger count restarts
        // the map; an equal count adds to it.
        for(Integer index : queResult.keySet()){
                List<String> chunk_que = queResult.get(index);
                if(chunk_que.size() > highestMatch){
                        highestMatch = chunk_que.size();
                        result = new HashMap<Integer, List<String>>();
                        result.put(index, chunk_que);
                }else if(chunk_que.size() == highestMatch){
                        result.put(index, chunk_que);
                }
            }

        // A single leader is returned directly. When nothing matched, result is empty; the
        // tie-break then finds nothing and falls through to index 0.
        if(result.size() == 1){
            return getBotMessageByIndex(result.entrySet().iterator().next().getKey());
        }else {

            Log.d(TAG, "getBotMessageByKeywordV3: ============");
            Log.d(TAG, "getBotMessageByKeywordV3: same count of match -> " + result.size());
            // Tie-break: for each tied message, counts Soundex matches between every input chunk
            // and every word of its message text.
            Integer[] count = new Integer[result.size()];
            for(int i = 0; i < result.size(); i++){
                count[i] = 0;
            }

            int iteration = 0;

            // count[iteration] follows this map's iteration order. The loop that returns the
            // result walks the same unchanged map in the same order, so the indexes line up.
            for(Map.Entry<Integer, List<String>> entry : result.entrySet()){
                int i = entry.getKey();
                BotMessage msg = getBotMessageByIndex(i);
                Log.d(TAG, "iteration " + iteration + " getBotMessageByKeywordV3: searching on bot message on position -> " + i);
                String msgCnt = msg.getMessage().toLowerCase().replaceAll("[^a-zA-Z0-9 ]", "");

                    String[] msgArr = msgCnt.split("\\s+");
                    for(String word : chunks){

                        for(String msgWord : msgArr){
                            if(Soundex.getCode(word).equals(Soundex.getCode(msgWord))){
                                count[iteration] += 1;
                            }
                        }
                    }
                iteration+=1;
            }

            Log.d(TAG, "getBotMessageByKeywordV3: ********** [RESULT] ***********");
            int unit = 0;
            for(Integer pos : result.keySet()){
                Log.v(TAG, "getBotMessageByKeywordV3: bot message at position ("+pos+") total number of match ("+count[unit]+")");
                unit+=1;
            }

            int max = 0;
            int maxPos = 0;
            for(int i = 0; i < count.length; i++){
                int c = count[i];
                // Strict > keeps the earliest entry on ties. If every count is 0, the first entry
                // in iteration order is returned.
                if(c > max){
                    max = c;
                    maxPos = i;
                }
            }
            Log.d(TAG, "getBotMessageByKeywordV3: highest count is in position -> (" + maxPos + ") in keyList");
            int cnt_result = 0;
            for(Map.Entry<Integer, List<String>> entry : result.entrySet()){
                if(cnt_result == maxPos){
                    Log.d(TAG, "getBotMessageByKeywordV3: returning result bot message in position (" + entry.getKey() + ")");
                    return getBotMessageByIndex(entry.getKey());
                }
                cnt_result += 1;
            }
            return getBotMessageByIndex(0);
        }
    }
}
