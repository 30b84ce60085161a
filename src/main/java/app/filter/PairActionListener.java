/*
 * Callback offering two actions, each given a collection name and a target collection name.
 */
package app.filter;

public interface PairActionListener {

    void onFirstAction(String collectionName, String targetCollectionName);

    void onSecondAction(String collectionName, String targetCollectionName);
}
