/*
 * Holds one shared, lazily built list of every animal the app offers, with each name resolved from
 * string resources and each picture, sound and background given as a resource identifier. The
 * first call to getInstance creates the list and fills it from the Activity passed in. Later calls
 * return that same list and ignore their argument. getCategories hands out a separate list holding
 * the same Animal objects, in insertion order.
 */
package com.rendanix.android.moobox.models;

import android.app.Activity;

import com.rendanix.android.moobox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending ArrayList makes this object the animal list itself, so index positions follow the
 * order of the add calls in feedCategories.
 */
public class AnimalCollection extends ArrayList<Animal> {
  /**
   * Null until the first getInstance call, then kept for the life of the process.
   */
  private static AnimalCollection instance = null;

  /**
   * The context is used only on the first call, to look up names. After that the names stay as
   * resolved then, even if a later Activity would resolve them differently.
   */
  public static AnimalCollection getInstance(Activity context) {
    if (instance == null) {
      instance = new AnimalCollection();
      // Filling happens once, right after construction, so the list never holds duplicates from
      // repeated calls.
      instance.feedCategories(context);
    }
    return instance;
  }

  /**
   * Private so that getInstance is the only way to obtain the list.
   */
  private AnimalCollection() {}
  
  /**
   * Adds 39 entries, indices 0 to 38. Each one passes name, picture, sound and background, in the
   * order the Animal constructor expects. Several animals share a background resource.
   */
  private void feedCategories(Activity context){
    // Index 0 is this entry. Indices 0 through 12 all use the farm background, and index 13 is the
    // first entry with a different one, the ocean.
    add(new Animal(context.getString(R.string.animal_chien), R.drawable.piece_chien, R.raw.sound_chien, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_chat), R.drawable.piece_chat, R.raw.sound_chat, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_cheval), R.drawable.piece_cheval, R.raw.sound_cheval, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_vache), R.drawable.piece_vache, R.raw.sound_vache, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_canard), R.drawable.piece_canard, R.raw.sound_canard, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_cochon), R.drawable.piece_cochon, R.raw.sound_cochon, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_paon), R.drawable.piece_pean, R.raw.sound_pan, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_coq), R.drawable.piece_coq, R.raw.sound_coq, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_poule), R.drawable.piece_poule, R.raw.sound_poule, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_poussin), R.drawable.piece_poussin, R.raw.sound_poussin, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_mouton), R.drawable.piece_mouton, R.raw.sound_mouton, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_chevre), R.drawable.piece_chevre, R.raw.sound_chevre, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_lapin), R.drawable.piece_lapin, R.raw.sound_lapin, R.drawable.background_farm));
    add(new Animal(context.getString(R.string.animal_poisson), R.drawable.piece_poisson, R.raw.sound_poisson, R.drawable.background_ocean));
    add(new Animal(context.getString(R.string.animal_raton), R.drawable.piece_raton, R.raw.sound_ratton, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_cerf), R.drawable.piece_reine, R.raw.sound_cerf, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_chouette), R.drawable.piece_chouette, R.raw.sound_chouette, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_oiseau), R.drawable.piece_oiseau, R.raw.sound_oiseau, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_ours), R.drawable.piece_ours, R.raw.sound_ours, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_crapaud), R.drawable.piece_grenouille, R.raw.sound_grenouille, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_chauvesouris), R.drawable.piece_chauvesouris, R.raw.sound_chauvesouris, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_mouette), R.drawable.piece_mouette_1, R.raw.sound_mouette, R.drawable.background_beach));
    add(new Animal(context.getString(R.string.animal_dauphin), R.drawable.piece_dauphin, R.raw.sound_dauphin, R.drawable.background_ocean));
    add(new Animal(context.getString(R.string.animal_pinguin), R.drawable.piece_pinguin, R.raw.sound_penguin, R.drawable.background_floe));
    add(new Animal(context.getString(R.string.animal_lion), R.drawable.piece_lion, R.raw.sound_lion, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_crocodile), R.drawable.piece_crocodile, R.raw.sound_crocodile, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_autruche), R.drawable.piece_autruche, R.raw.sound_autruche, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_chameau), R.drawable.piece_chameau, R.raw.sound_chameau, R.drawable.background_desert));
    add(new Animal(context.getString(R.string.animal_rhino), R.drawable.piece_rhino, R.raw.sound_rhinoceros, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_singe), R.drawable.piece_singe, R.raw.sound_singe, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_tigre), R.drawable.piece_tiger, R.raw.sound_tiger, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_elephant), R.drawable.piece_elephant, R.raw.sound_elephant, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_zebre), R.drawable.piece_zebre, R.raw.sound_zebre, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_hipo), R.drawable.piece_hipo, R.raw.sound_hippopotamus, R.drawable.background_savanah));
    add(new Animal(context.getString(R.string.animal_serpent), R.drawable.piece_serpent_2, R.raw.sound_serpent, R.drawable.background_desert));
    add(new Animal(context.getString(R.string.animal_vautour), R.drawable.piece_vautour, R.raw.sound_vulture, R.drawable.background_desert));
    add(new Animal(context.getString(R.string.animal_bison), R.drawable.piece_bison, R.raw.sound_buffle, R.drawable.background_forest));
    add(new Animal(context.getString(R.string.animal_kangourou), R.drawable.piece_kangourou, R.raw.sound_kangaroo, R.drawable.background_desert));
    add(new Animal(context.getString(R.string.animal_panda), R.drawable.piece_panda, R.raw.sound_panda, R.drawable.background_forest));
  }

  /**
   * Copies every element into a new ArrayList in the same order. Adding to or removing from the
   * returned list leaves the shared instance unchanged, though both hold the same Animal objects.
   */
  public List<Animal> getCategories(){
    List<Animal> categories = new ArrayList<Animal>();
    for (Animal cat:this) {
      categories.add(cat);
    }
    return categories;
  }
}
