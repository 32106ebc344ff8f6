/*
 * Describes one home-screen entry: a title, an image value and a number, each with a getter and
 * setter. HomeItemAdapter shows the title and image, and uses the number to choose the screen
 * opened on click.
 */
package com.oblario.grower.Home;

public class HomeItemModel {
    private String ItemTitle;
    private int ItemImage;
    /**
     * HomeItemAdapter opens the profile screen for 1 and coin history for 4.
     */
    private int ItemNumber;

    public HomeItemModel(){

    }

    public HomeItemModel(String itemTitle, int itemImage, int itemNumber) {
        ItemTitle = itemTitle;
        ItemImage = itemImage;
        ItemNumber = itemNumber;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public int getItemImage() {
        return ItemImage;
    }

    public void setItemImage(int itemImage) {
        ItemImage = itemImage;
    }

    public int getItemNumber() {
        return ItemNumber;
    }

    public void setItemNumber(int itemNumber) {
        ItemNumber = itemNumber;
    }
}
